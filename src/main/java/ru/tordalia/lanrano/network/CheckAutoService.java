/*
 * Declares the Retrofit HTTP calls that the clients in this package implement with
 * retrofit.create. They cover lanmeno v3 lookups by session, vin and captcha, reports and PDFs,
 * the reestr-zalogov captcha and verify pair, a token request, pledge data, the free-request count
 * and car-number info. Each method returns a Call that sends nothing until execute or enqueue
 * runs. Paths have no leading slash, so Retrofit resolves them under the path of the base URL set
 * on the builder.
 */
package ru.tordalia.lanrano.network;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import ru.tordalia.lanrano.model.CaptchaModelResponse;
import ru.tordalia.lanrano.model.CaptchaResponse;
import ru.tordalia.lanrano.model.RequestCount;
import ru.tordalia.lanrano.model.TokenRequest;
import ru.tordalia.lanrano.model.TokenResponse;
import ru.tordalia.lanrano.model.autoru.Bank;
import ru.tordalia.lanrano.model.car_number_pdf.CarInfo;
import com.tormenia.models.car_number_pdf.ParametersModel;
import ru.tordalia.lanrano.model.dtp.DtpResponse;
import ru.tordalia.lanrano.model.history.HistoryResponse;
import ru.tordalia.lanrano.model.limit.LimitResponse;
import ru.tordalia.lanrano.model.reestr.Reestr;
import ru.tordalia.lanrano.model.search.SearchResponse;

public interface CheckAutoService {

    /**
     * This is the only lanmeno call with no path values; the later lanmeno calls take ses, vin and
     * cap as path segments.
     */
    @GET("vin/api/lanmeno/v3")
    Call<CaptchaResponse> getCaptcha();

    /**
     * The plain lanmeno calls use the "vin/api/..." paths. Each IfLimitOut twin drops the "vin/"
     * prefix and adds a Session header.
     */
    @GET("vin/api/lanmeno/v3/getHistory/{ses}/{vin}/{cap}")
    Call<HistoryResponse> getHistory(@Path("ses") String ses,
                                     @Path("vin") String vin,
                                     @Path("cap") String cap
    );

    /**
     * Retrofit leaves the Session header out when its argument is null, and the request then
     * differs from getHistory only in its path.
     */
    @GET("api/lanmeno/v3/getHistory/{ses}/{vin}/{cap}")
    Call<HistoryResponse> getHistoryIfLimitOut(@Path("ses") String ses,
                                               @Path("vin") String vin,
                                               @Path("cap") String cap,
                                               @Header("Session") String session);

    /**
     * Has the same path shape as getHistory, differing only in the method segment and the
     * LimitResponse result type.
     */
    @GET("vin/api/lanmeno/v3/getRestrict/{ses}/{vin}/{cap}")
    Call<LimitResponse> getRestrict(@Path("ses") String ses,
                                    @Path("vin") String vin,
                                    @Path("cap") String cap
    );

    @GET("api/lanmeno/v3/getRestrict/{ses}/{vin}/{cap}")
    Call<LimitResponse> getRestrictIfLimitOut(@Path("ses") String ses,
                                              @Path("vin") String vin,
                                              @Path("cap") String cap,
                                              @Header("Session") String session);

    /**
     * Retrofit percent-encodes path values, so a slash inside vin or cap stays within one segment
     * instead of adding a path level.
     */
    @GET("vin/api/lanmeno/v3/getWanted/{ses}/{vin}/{cap}")
    Call<SearchResponse> getWanted(@Path("ses") String ses,
                                   @Path("vin") String vin,
                                   @Path("cap") String cap);

    @GET("api/lanmeno/v3/getWanted/{ses}/{vin}/{cap}")
    Call<SearchResponse> getWantedIfLimitOut(@Path("ses") String ses,
                                             @Path("vin") String vin,
                                             @Path("cap") String cap,
                                             @Header("Session") String session);

    @GET("vin/api/lanmeno/v3/getDtp/{ses}/{vin}/{cap}")
    Call<DtpResponse> getDtp(@Path("ses") String ses,
                             @Path("vin") String vin,
                             @Path("cap") String cap
    );

    @GET("api/lanmeno/v3/getDtp/{ses}/{vin}/{cap}")
    Call<DtpResponse> getDtpIfLimitOut(@Path("ses") String ses,
                                       @Path("vin") String vin,
                                       @Path("cap") String cap,
                                       @Header("Session") String session);

    /**
     * With encoded = true the path string goes in as given, slashes included, so one argument can
     * name a multi-segment path. Each QueryMap entry becomes a query parameter, and Retrofit
     * throws IllegalArgumentException on a null key or value.
     */
    @GET("{path}")
    Call<ArrayList<ArrayList<String>>> getReportPartSecond(@Path(value = "path", encoded = true) String path,
                                                            @QueryMap Map<String, String> options
    );

    /**
     * Query parameters are appended in declaration order. A null argument is left out of the URL
     * rather than sent as an empty value.
     */
    @GET("vin/utf/getreport.php")
    Call<ArrayList<ArrayList<String>>> getReport(@Query("id") String id,
                                                 @Query("pwd") String pwd,
                                                 @Query("lng") String lng,
                                                 @Query("vin") String vin
    );

    /**
     * getPdf and getPdfId take the same arguments and return the same type, but they request
     * different paths.
     */
    @GET("vin/vinformer/{vin}/{ansverId}")
    Call<ParametersModel> getPdf(@Path("vin") String vin,
                                 @Path("ansverId") String ansverId
    );

    @GET("vin/generate_pdf_report/{vin}/{ansverId}")
    Call<ParametersModel> getPdfId(@Path("vin") String vin,
                                   @Path("ansverId") String ansverId
    );

    /**
     * Returns the raw ResponseBody without conversion. It can be read only once and must be
     * closed, or the connection is not released.
     */
    @GET("vin/get_pdf_report/{pdfId}/{email}")
    Call<ResponseBody> getPdfIdBase64(@Path("pdfId") String pdfId,
                                      @Path("email") String email
    );

    @GET("vin/reestr-zalogov/{vin}")
    Call<CaptchaModelResponse> getReestrCaptcha(@Path("vin") String vin);

    /**
     * Shares the vin/reestr-zalogov prefix with getReestrCaptcha. The token, session and captcha
     * values travel as path segments and are percent-encoded like any other path value.
     */
    @GET("vin/reestr-zalogov/verify/{vin}/{token}/{session}/{captcha}")
    Call<Reestr> getReestrData(@Path("vin") String vin,
                               @Path("token") String token,
                               @Path("session") String session,
                               @Path("captcha") String captcha);

    /**
     * Two separate session values go out here: the session path segment and the Session header,
     * which is passed in as header.
     */
    @GET("reestr-zalogov/verify/{vin}/{token}/{session}/{captcha}")
    Call<Reestr> getReestrDataIfLimitOut(@Path("vin") String vin,
                                         @Path("token") String token,
                                         @Path("session") String session,
                                         @Path("captcha") String captcha,
                                         @Header("Session") String header);

    /**
     * The converter set on the Retrofit builder writes TokenRequest as the POST body.
     */
    @POST("get-token")
    Call<TokenResponse> getToken(@Body TokenRequest tokenRequest);

    @GET("autoru/pledge/{vin}")
    Call<Bank> getBankData(@Path("vin") String vin
    );

    /**
     * Unlike the other pairs, both pledge calls use the same path and differ only by the Session
     * header.
     */
    @GET("autoru/pledge/{vin}")
    Call<Bank> getBankDataIfLimitOut(@Path("vin") String vin,
                                     @Header("Session") String header);

    /**
     * Takes no arguments, so the request carries only this path plus whatever the client layer
     * adds.
     */
    @GET("get-free-request-count")
    Call<RequestCount> getFreeRequestCount();

    /**
     * The car_number segment is percent-encoded, so characters outside ASCII reach the server as
     * UTF-8 escapes.
     */
    @GET("vin/avinfo/{car_number}")
    Call<CarInfo> getCarInfo(@Path("car_number") String carNumber);
}
