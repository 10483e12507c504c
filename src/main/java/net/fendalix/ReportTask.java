/*
 * Sends one report body over HTTP on whatever thread runs it: it builds a transport and payload
 * from the shared SDK context, posts to the report URL held in UrlConfig, and logs the reply or
 * the failure text under the same tag.
 */
package net.fendalix;

import a.e.a.g.b.SdkContext;
import a.e.a.g.f.h.l.UrlConfig;
import a.e.a.g.f.h.n.Payload;
import a.e.a.g.f.h.n.Transport;
import a.e.a.g.f.i.RequestFactory;
import a.e.a.g.f.i.RequestFactory.HttpTransport;
import a.e.a.g.f.i.RequestFactory.ResponseCallback;
import a.e.a.g.g.Logger2;

public final class ReportTask implements Runnable {
    public String url;
    public String body;

    public ReportTask(String url, String body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public final void run() {
        try {
            Transport transport = new HttpTransport(SdkContext.getInstance().getContext());
            // The url field only goes into the payload; the post itself always targets reportUrl
            // from UrlConfig.
            Payload payload = RequestFactory.createPayload(this.url, SdkContext.getInstance().getContext(), this.body);
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public final void onSuccess(String response) {
                    Logger2.error("ReportTask", response);
                }

                @Override
                public final void onFailure(String error) {
                    Logger2.error("ReportTask", error);
                }
            };
            transport.post(0, UrlConfig.getInstance().reportUrl, payload, callback);
        } catch (Throwable e) {
            Logger2.error("ReportTask", e.getMessage());
        }
    }
}
