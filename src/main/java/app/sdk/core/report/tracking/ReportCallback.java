/*
 * ReportRequest calls onStart before queuing, then onSuccess or onFailure.
 */
package app.sdk.core.report.tracking;

public interface ReportCallback {
    void onStart();

    void onSuccess(String result);

    void onFailure(String errorMsg);
}
