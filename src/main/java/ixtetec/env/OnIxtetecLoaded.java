package ixtetec.env;

public interface OnIxtetecLoaded {
	public void onIxtetecSuccess();
	public void onIxtetecFail(String msg);
}
