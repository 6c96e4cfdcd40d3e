package cn.velderia.volley;

public interface DownloadPicListener {

	/**
	 * Only success is reported, and there is no failure callback.
	 */
	void onDownloadSuccess(boolean isWx);
}
