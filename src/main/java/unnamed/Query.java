package unnamed;

/** A piece of work for a QueryService. */
public interface Query extends Runnable {
}
