/* Stand-in for SK Telecom's T store in-app purchase SDK: a query result type. */
package com.feelingk.iap.net;

public class ItemAuth {
}
