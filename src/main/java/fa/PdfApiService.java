package fa;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The PDF store's server: one form post, its action field saying what is asked. */
public interface PdfApiService {

    @FormUrlEncoded
    @POST("store")
    Call<ArrayList<HashMap<String, Object>>> request(@FieldMap HashMap<String, String> params);
}
