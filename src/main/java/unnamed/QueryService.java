package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Runs its queries, in order, on a thread of its own. */
public class QueryService extends Thread {
	private final List<Query> queries = new ArrayList<Query>();

	public QueryService(Context context) {
	}

	public void addQuery(Query query) {
		queries.add(query);
	}

	@Override
	public void run() {
		// Runs the queries one after another on this thread, in the order they were added. One
		// that throws stops the rest.
		for (Query query : queries) {
			query.run();
		}
	}
}
