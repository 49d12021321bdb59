package unnamed;

/** The state of a Google Play purchase. */
public enum PurchaseState {
	/**
	 * Declaration order sets each constant's ordinal(), so reordering them changes those values.
	 */
	PURCHASED, CANCELED, REFUNDED
}
