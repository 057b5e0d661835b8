package standin;

/**
 * The data set of the stand-in server's one demo car: what its box would have uploaded.
 */
public final class DemoCar {

	public static final String DEVICE = "CB20140001";

	public static final String VIN = "LSVAU2180E2123456";
}
