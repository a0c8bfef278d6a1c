/*
 * Declares the back end's HTTP endpoints for Retrofit to implement. Each method maps to one path
 * under api/, with path segments and query parameters filled from its arguments. Every call except
 * getPhoneCheck returns an RxJava Single, which sends nothing until subscribed; getPhoneCheck
 * returns a Call for callback use. Calls typed Response hand the HTTP status to the caller instead
 * of failing on error codes, and the PDF, GPT and config calls return a raw ResponseBody for the
 * caller to read.
 */
package com.tormenia.api.ru

import com.tormenia.models.ApiResponse
import com.tormenia.models.CarCommentResponse
import com.tormenia.models.FitAutoDataResponse
import com.tormenia.models.InfoModel
import com.tormenia.models.KartotekaHistory
import com.tormenia.models.KartotekaInfo
import com.tormenia.models.LizingApiDto
import com.tormenia.models.OsagoDbResponse
import com.tormenia.models.RuLanmeno
import com.tormenia.models.SubscriptionInfoEntity
import com.tormenia.models.TaxiResponse
import com.tormenia.models.UnofficialResponse
import com.tormenia.models.ZalvevoMergeResponse
import com.tormenia.models.calreria2.Calreria2ApiData
import com.tormenia.models.car_number_pdf.ParametersModel
import com.tormenia.models.customs.OdbCustomsResponse
import com.tormenia.models.network.PhoneCheckResponse
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import pdf.ShareState
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.tordalia.lanrano.model.FeedbackResponseModel
import ru.tordalia.lanrano.model.TO.TOResponse
import ru.tordalia.lanrano.model.fssp.Fssp
import ru.tordalia.lanrano.model.reestr.Reestr
import zalvevo.ZalvevoMergeRequest

/** The app's back end (Retrofit); RuApiService queues these calls. */
interface AutoRuApiService {
    /**
     * The name parts go out as last, first and patronymic, with birth and region passed as given.
     * Because the result is wrapped in Response, a non-2xx status arrives as a value the caller
     * must check.
     */
    @GET("api/fssp")
    fun getFsspData(
        @Query("last") secondName: String,
        @Query("first") firstName: String,
        @Query("patronymic") pat: String,
        @Query("birth") bDate: String,
        @Query("region") region: String,
    ): Single<Response<Fssp>>

    /**
     * The token fills a path segment, so Retrofit URL-encodes it as part of the path.
     */
    @GET("api/balance/{token}")
    fun getBalance(@Path("token") token: String): Single<List<Int>>

    /**
     * The request object is sent as the body in the format of the converter Retrofit was built
     * with.
     */
    @POST("api/zalvevo-merge")
    fun getZalvevoMerge(@Body request: ZalvevoMergeRequest): Single<ZalvevoMergeResponse>

    @GET("api/kartoteka/history/{token}")
    fun getKartotekaHistory(@Path("token") token: String?): Single<KartotekaHistory>

    @GET("api/customs/{vin}")
    fun getVinCustoms(@Path("vin") vin: String): Single<OdbCustomsResponse>

    /**
     * getPdf and getPdfId both take the VIN and the answer id. getPdfId also posts the ShareState
     * as its body, goes to api/pdf instead of api/vinformer, and returns the same ParametersModel
     * type.
     */
    @GET("api/vinformer/{vin}")
    fun getPdf(@Path("vin") vin: String, @Query("answer") answerId: String): Single<ParametersModel>

    @POST("api/pdf/{vin}")
    fun getPdfId(@Path("vin") vin: String, @Query("answer") answerId: String, @Body request: ShareState): Single<ParametersModel>

    /**
     * Two overloads share one path. The second adds the email as a query parameter.
     * Response<ResponseBody> keeps the raw bytes and the status, so the caller must read and close
     * the body.
     */
    @GET("api/pdf-report/{id}")
    fun getPdfReport(@Path("id") pdfId: String): Single<Response<ResponseBody>>

    @GET("api/pdf-report/{id}")
    fun getPdfReport(@Path("id") pdfId: String, @Query("email") email: String): Single<Response<ResponseBody>>

    @GET("api/recall/{vin}")
    fun getRecall2(@Path("vin") vin: String): Single<FeedbackResponseModel>

    @GET("api/reestr/{vin}")
    fun getReestrNoData(@Path("vin") vin: String): Single<Reestr>

    /**
     * getStartInfo and getUserStartInfo call the same api/start path. They differ only in their
     * query parameters and in the type the answer is parsed into.
     */
    @GET("api/start")
    fun getStartInfo(@Query("count") count: Int, @Query("flags") flags: String): Single<InfoModel>

    /** The start info of the older splash, asked with the user's key (empty: the back end gives one). */
    @GET("api/start")
    fun getUserStartInfo(@Query("key") key: String): Single<com.example.StartInfo>

    @GET("api/subscription")
    fun getSubscriptionInfo(): Single<SubscriptionInfoEntity>

    @GET("api/to/{type}/{vin}")
    fun getTODataList(@Path("type") type: String, @Path("vin") vin: String): Single<TOResponse>

    @GET("api/unofficial/{vin}")
    fun getUnofficial(@Path("vin") vin: String): Single<UnofficialResponse>

    /**
     * Both GPT calls take a prebuilt RequestBody, so the caller chooses the content type. The
     * answer comes back unparsed.
     */
    @POST("api/gpt")
    fun gptRequest(@Body entries: RequestBody): Single<ResponseBody>

    @POST("api/gpt-chat")
    fun gptChat(@Body data: RequestBody): Single<ResponseBody>

    @GET("api/osago/{vin}")
    fun getOsagoDb(@Path("vin") vin: String): Single<OsagoDbResponse>

    @GET("api/osago-api/{vin}")
    fun getOsago(@Path("vin") vin: String): Single<osago.OsagoApiResponse>

    /**
     * The key goes in the query and the phone goes in the path. getPhoneCheck sends both as query
     * parameters to api/phone instead.
     */
    @GET("api/phone/{phone}")
    fun getPhoneInfo_new(@Query("key") key: String, @Path("phone") phone: String): Single<PhoneCheckResponse>

    /** The same lookup for the phone check screen, which takes the answer by callback. */
    @GET("api/phone")
    fun getPhoneCheck(@Query("key") key: String, @Query("number") phone: String): Call<PhoneCheckResponse>

    @GET("api/comments/{vin}")
    fun getComments(@Path("vin") vin: String): Single<CarCommentResponse>

    @POST("api/comments/{vin}")
    fun postComment(@Path("vin") vin: String, @Query("title") title: String, @Query("text") text: String): Single<ApiResponse>

    /**
     * registerToken ties the push token to one VIN, while setToken sends the token with no VIN.
     */
    @POST("api/push/{vin}")
    fun registerToken(@Path("vin") vin: String, @Query("token") token: String): Single<List<Boolean>>

    @POST("api/push")
    fun setToken(@Query("token") token: String): Single<List<Boolean>>

    @GET("api/lanmeno/{vin}")
    fun ruLanmeno(@Path("vin") vin: String): Single<RuLanmeno>

    @GET("api/taxi/{number}")
    fun getTaxi(@Path("number") cynoRia: String): Single<TaxiResponse>

    /**
     * A POST with no body, whose answer is returned unparsed.
     */
    @POST("api/config/failed")
    fun firebaseFail(): Single<ResponseBody>

    /**
     * Every argument becomes a query parameter, num as its decimal text, and the POST carries no
     * body.
     */
    @POST("api/kartoteka/buy")
    fun buyKartoteka(
        @Query("uid") uid: String,
        @Query("token") token: String,
        @Query("num") num: Int,
        @Query("type") type: String,
    ): Single<List<Boolean>>

    @POST("api/subscription/cancel")
    fun cancelCloudSubscription(): Single<ApiResponse>

    @GET("api/kartoteka/info")
    fun infoKartoteka(@Query("uid") uid: String, @Query("number") cynoria: String): Single<KartotekaInfo>

    @GET("api/image-cache/{key}")
    fun checkImageCache(@Path("key") key: String): Single<List<Boolean>>

    @GET("api/lizing/{vin}")
    fun getLizing(@Path("vin") vin: String): Single<LizingApiDto>

    /**
     * The plate and VIN lookups differ only in which value fills the path; both send the same key
     * query parameter.
     */
    @GET("api/calreria/number/{number}")
    fun getCalreria2Gn(@Path("number") cynoria: String, @Query("key") key: String): Single<Calreria2ApiData>

    @GET("api/calreria/vin/{vin}")
    fun getCalreria2Vin(@Path("vin") vin: String, @Query("key") key: String): Single<Calreria2ApiData>

    /**
     * name fills a single path segment, so Retrofit encodes any slash in it rather than letting it
     * split the path.
     */
    @GET("api/config/{name}")
    fun firebaseConfig(@Path("name") name: String): Single<ResponseBody>

    /** The FIT service's visits of a car; until its captcha (token) is answered (input) it answers with a captcha. */
    @GET("api/fit/{vin}")
    fun getFitAuto(@Path("vin") vin: String, @Query("token") token: String?, @Query("input") input: String?): Single<FitAutoDataResponse>

    /** Makes a car's expert report for an e-mail (and the car model chosen, or ""): its PDF's id and address. */
    /** The damage scheme of an accident's damaged points (their codes joined). */
    @GET("api/damage-scheme/{key}")
    fun getDamageScheme(@Path("key") key: String): Single<com.tormenia.models.dtp.DamageScheme>

    /**
     * The VIN fills the path while email and model travel as query parameters. The answer is
     * parsed into the same ParametersModel used by the PDF calls.
     */
    @GET("api/expert/{vin}")
    fun getExpertReport(@Path("vin") vin: String, @Query("email") email: String, @Query("model") model: String): Single<ParametersModel>
}
