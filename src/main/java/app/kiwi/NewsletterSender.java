/*
 * A sync handler that reads the stored newsletter e-mails and posts each one as a JSON body to the
 * subscribe URL from the settings store. The body is gzipped when that makes it smaller.
 * initialize must run first to set the context. The result is true only when every post succeeded,
 * and no e-mail is removed from the store here.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.http.BooleanRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Sync handler that subscribes the stored newsletter e-mails with the server.
 */
public class NewsletterSender implements AuthHandler {

    private Context context;

    @Override
    public void initialize(Context context) {
        this.context = context;
    }

    @Override
    public boolean validate(Map<String, String> params) {
        return HttpRequestExecutor.postRequest("newsletter-subscribe", context, Boolean.FALSE, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean allSent = true;
                // A new e-mail store is opened on each run, so the list read is the current one.
                for (String email : new NewsletterEmailStore(context).getNewsletterEmails()) {
                    // Using &= keeps the loop going after a failed post, so every e-mail is tried.
                    // One false makes the whole result false, for example true, false, true gives
                    // false. An empty list gives true.
                    allSent &= RequestFactory.createRequest(context, "newsletter-subscribe",
                            new BasicUrlBuilder(SettingsStore.getInstance(context).getUrl(ApiEndpoint.NEWSLETTER_SUBSCRIBE)).build())
                            .withBody(new EmailHolder().withEmail(email), new JsonBodyMarshaller<EmailHolder>(), CompressPolicy.GZIP_IF_BETTER)
                            .doPost(new BooleanRequestHandler());
                }
                return allSent;
            }
        });
    }
}
