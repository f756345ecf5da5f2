/*
 * Posts an error report as URL-encoded form data: app name, class name, error message, device
 * brand, model and API level. It is a Kotlin suspend lambda. invoke builds a fresh copy through
 * create and runs its body, while send runs the body directly on the calling thread and returns
 * whether the post succeeded. The body never suspends, so both paths finish within the call.
 */
package app.listeners;

import android.content.Context;
import android.os.Build;

import com.elrotor.flower.photo.frames.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.elrotor.flower.photo.frames.ErrorReport$send$result$1", f = "ErrorReport.kt", l = {}, m = "invokeSuspend")
public final class ErrorReportSender extends SuspendLambda implements Function2<Object, Object, Object> {
	       public final String className;
	public final String errorMessage;
	public final Context context;

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((ErrorReportSender) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

    public ErrorReportSender(Context context, String className, String errorMessage, Continuation<Object> completion) {
			super(2, completion);
			this.context = context;
			this.className = className;
			this.errorMessage = errorMessage;
		}
    public ErrorReportSender(Context context, String className, String errorMessage) {
			this(context, className, errorMessage, null);
		}

	/** Runs the post and answers whether it went through. */
	public final boolean send() {
		// invokeSuspend returns a boxed boolean here, so the cast and unboxing succeed.
		return (Boolean) invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Continuation completion) {
		return new ErrorReportSender(this.context, this.className, this.errorMessage, completion);
	}

	@Override
	public final Object invokeSuspend(Object stepResult) {
		// Unit is not a failure result, so this check passes for both send and invoke.
		ResultKt.throwOnFailure(stepResult);
		boolean result = false;

		try {
			// A null class name or message makes URLEncoder.encode throw, and the catch turns that
			// into a false result.
			String data = URLEncoder.encode("AppName", "UTF-8") + "=" + URLEncoder.encode(this.context.getResources().getString(R.string.app_name), "UTF-8");
			data = data + "&" + URLEncoder.encode("ClassName", "UTF-8") + "=" + URLEncoder.encode(this.className, "UTF-8");
			data = data + "&" + URLEncoder.encode("Error", "UTF-8") + "=" + URLEncoder.encode(this.errorMessage, "UTF-8");
			data = data + "&" + URLEncoder.encode("Brand", "UTF-8") + "=" + URLEncoder.encode(Build.BRAND, "UTF-8");
			data = data + "&" + URLEncoder.encode("Model", "UTF-8") + "=" + URLEncoder.encode(Build.MODEL, "UTF-8");
			data = data + "&" + URLEncoder.encode("ApiLevel", "UTF-8") + "=" + URLEncoder.encode("" +  Build.VERSION.SDK_INT, "UTF-8");
			URL url = new URL("https://reports.example/report/error.php");
			URLConnection urlConnection = url.openConnection();
			// Enabling output makes an HTTP connection send the body as a POST.
			urlConnection.setDoOutput(true);
			try (OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream())) {
				writer.write(data);
				writer.flush();
			}
			// Opening the input stream sends the request
			new BufferedReader(new InputStreamReader(urlConnection.getInputStream())).close();
			// Reached only when writing the body and opening the response both succeed. An HTTP
			// error status makes getInputStream throw, giving false.
			result = true;
		} catch (Exception e) {
			result = false;
		}

		return result;
	}
}
