/*
 * Interface for a view: it shows a progress dialog or an error tip, and it is told when loading
 * starts, when the result is empty, when loading completes and when an error occurs.
 */
package per.su.gear.fcae;

public interface IGearView {
	public void showProgressDialog(String tipStr);
	public void showErrorTip(String string);	
	public void onError(String errorStr);
	
	public void onLoadind();
	public void onEmpty();
	public void onCompleted();
}
