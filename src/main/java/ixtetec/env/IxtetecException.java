package ixtetec.env;

public class IxtetecException extends Exception {
	public IxtetecException(String e) {
		super(e);
	}
}
