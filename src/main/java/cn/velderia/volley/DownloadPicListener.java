package cn.velderia.volley;

public interface DownloadPicListener {

	/**
	 * Called once per download, with true on success and false on failure.
	 */
	void onDownloadSuccess(boolean success);
}
