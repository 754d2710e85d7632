package zb;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import brinoria.math.logicalreasoning.ServerUtilities;
import fa.PdfApiService;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The store's server at the app's server_url setting (read through the running application,
     * as the callers pass no Context). Its callbacks run on the main thread.
     */
    public static PdfApiService getPdfApiService() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(ServerUtilities.serverUrl(ActivityThread.currentApplication()))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(PdfApiService.class);
    }
}
