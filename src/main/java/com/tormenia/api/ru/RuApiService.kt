/*
 * Wraps the endpoints of the injected AutoRuApiService as RxJava Singles and Completables. Most
 * calls pass through withDefaultTimeout, which hands them to ApiQueue under a short name and
 * limits each to 120 seconds unless a caller passes another value. A few calls go to the queue
 * without that limit, and some skip the queue altogether. The kartoteka purchase and info calls
 * also update CacheInteractor entries. The PDF and photo downloads stream files into the app cache
 * directory and emit a Uri built by FilePathInteractor.
 */
package com.tormenia.api.ru

import zalvevo.ZalvevoMergeRequest
import pdf.ShareState
import config.RemoteConfigInteractor
import android.content.Context
import android.net.Uri
import com.tormenia.api.CustomDns
import com.tormenia.api.queue.ApiQueue
import com.tormenia.models.ApiResponse
import com.tormenia.models.CarCommentResponse
import com.tormenia.models.FitAutoDataResponse
import com.tormenia.models.ZalvevoMergeResponse
import ru.tordalia.lanrano.model.FeedbackResponseModel
import com.tormenia.models.InfoModel
import com.tormenia.models.LizingApiDto
import com.tormenia.models.OsagoDbResponse
import com.tormenia.models.RuLanmeno
import com.tormenia.models.SubscriptionInfoEntity
import ru.tordalia.lanrano.model.TO.TOResponse
import com.tormenia.models.TaxiResponse
import com.tormenia.models.UnofficialResponse
import com.tormenia.models.car_number_pdf.ParametersModel
import com.tormenia.models.customs.OdbCustomsResponse
import com.tormenia.models.calreria2.Calreria2ApiData
import ru.tordalia.lanrano.model.fssp.Fssp
import com.tormenia.models.network.PhoneCheckResponse
import ru.tordalia.lanrano.model.reestr.Reestr
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import retrofit2.Response
import com.tormenia.models.KartotekaHistory
import com.tormenia.models.KartotekaInfo
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.FilePathInteractor

/**
 * ctx is used only for its cacheDir. The injected okHttpClient is used only by saveImage, because
 * savePdf builds its own client.
 */
class RuApiService(
	private val ctx: Context,
	private val queue: ApiQueue,
	private val remoteConfigProvider: RemoteConfigInteractor,
	private val checkAutoService: AutoRuApiService,
	private val okHttpClient: OkHttpClient,
	private val cacheProvider: CacheInteractor,
	private val filePathInteractor: FilePathInteractor
) {

	fun searchFssp(
		secondName: String,
		firstName: String,
		pat: String,
		bDate: String,
		region: String
	): Single<Response<Fssp>> {
		val fsspReq = checkAutoService.getFsspData(
			secondName,
			firstName,
			pat,
			bDate,
			region
		)
		// The Fssp search goes to the queue directly, with no timeout added, and returns the raw
		// retrofit Response rather than an unwrapped body.
		return queue.queueRequest(fsspReq, "fssp")
	}

	fun getBallance(token: String): Single<Int> {
		val balanceReq = checkAutoService.getBalance(token)
		val initialRequest = withDefaultTimeout(balanceReq, "balance")

		// The balance comes back as a list and only the first element counts. For example, [15, 3]
		// gives 15 and an empty list gives 0, so the caller cannot tell an empty reply from a zero
		// balance.
		return initialRequest.map { it.firstOrNull() ?: 0 }
	}

	fun mergeZalvevo(request: ZalvevoMergeRequest): Single<ZalvevoMergeResponse> {
		val initialRequest = checkAutoService.getZalvevoMerge(request)
		return withDefaultTimeout(initialRequest, "zalvevo-merge")
	}

	fun getKartotekaHistory(token: String?): Single<KartotekaHistory> {
		val kartotekaReq = checkAutoService.getKartotekaHistory(token)
		return withDefaultTimeout(kartotekaReq, "history")
	}

	fun fetchCustoms(vin: String): Single<OdbCustomsResponse> {
		val customsReq = checkAutoService.getVinCustoms(vin)
		return withDefaultTimeout(customsReq, "customs")
	}

	fun getParameters(vin: String, ansverId: String): Single<ParametersModel> {
		val vinformer = checkAutoService.getPdf(vin, ansverId)
		return withDefaultTimeout(vinformer, "vinformer")
	}

	fun pdfId(
		vin: String,
		answerId: String,
		pdfRequest: ShareState
	): Single<ParametersModel> {
		val pdfId = checkAutoService.getPdfId(vin, answerId, pdfRequest)
		// Requesting a PDF id gets 180 seconds here, instead of the 120 that the other wrapped
		// calls use.
		return withDefaultTimeout(pdfId, "getPdfId", timeout = 180)
	}

	fun pdfReport(pdfId: String): Single<Response<ResponseBody>> {
		val pdfReq = checkAutoService.getPdfReport(pdfId)
		return withDefaultTimeout(pdfReq, "getPdfReport")
	}

	fun pdfReportWithEmail(pdfId: String, email: String): Single<Response<ResponseBody>> {
		// This is the same endpoint as pdfReport with an extra email argument, queued under the
		// same "getPdfReport" name.
		val pdfReq = checkAutoService.getPdfReport(pdfId, email)
		return withDefaultTimeout(pdfReq, "getPdfReport")
	}

	fun getFeedback(vin: String): Single<FeedbackResponseModel> {
		val recall2Req = checkAutoService.getRecall2(vin)
		return withDefaultTimeout(recall2Req, "recall2")
	}

	fun getReestr(vin: String): Single<Reestr> {
		val reestrReq = checkAutoService.getReestrNoData(vin)
		return withDefaultTimeout(reestrReq, "reestr")
	}

	fun getInfo(count: Int): Single<InfoModel> {
		// The second argument is the five-digit string from subscriptionFlags. It is rebuilt on
		// every call, so changes in remote config apply to the next request.
		val start = checkAutoService.getStartInfo(count, subscriptionFlags())
		return withDefaultTimeout(start, "startInfo")
	}

	fun checkSubscription(): Single<SubscriptionInfoEntity> {
		val sub = checkAutoService.getSubscriptionInfo()
		return withDefaultTimeout(sub, "subscription")
	}

	/** Blocking: the caller runs it off the main thread. */
	fun fetchDamageScheme(key: String): com.tormenia.models.dtp.DamageScheme = checkAutoService.getDamageScheme(key).blockingGet()

	fun getTechInfo(vin: String): Single<TOResponse> {
		val techReq = checkAutoService.getTODataList("00", vin)
		return withDefaultTimeout(techReq, "tech")
	}

	fun getFitAuto(vin: String, token: String?, input: String?): Single<FitAutoDataResponse> {
		return withDefaultTimeout(checkAutoService.getFitAuto(vin, token, input), "fit")
	}

	fun getUnofficial(vin: String): Single<UnofficialResponse> {
		val unofficialReq = checkAutoService.getUnofficial(vin)
		return withDefaultTimeout(unofficialReq, "unofficial")
	}

	fun gpt(entries: String): Single<ResponseBody> {
		// toRequestBody with no media type encodes the string as UTF-8 and sends it with no
		// Content-Type.
		val gpt = checkAutoService.gptRequest(entries.toRequestBody())
		return withDefaultTimeout(gpt, "gpt")
	}

	fun askChatGpt(data: String): Single<ResponseBody> {
		val gptChat = checkAutoService.gptChat(data.toRequestBody())
		return withDefaultTimeout(gptChat, "gpt-chat")
	}

	fun getOsago(vin: String): Single<osago.OsagoApiResponse> {
		return withDefaultTimeout(checkAutoService.getOsago(vin), "osago-api")
	}

	fun getOsagoDb(vin: String): Single<OsagoDbResponse> {
		val osago = checkAutoService.getOsagoDb(vin)
		return withDefaultTimeout(osago, "osago-db")
	}

	fun phoneInfo(key: String, phone: String): Single<PhoneCheckResponse> {
		val phoneInfO = checkAutoService.getPhoneInfo_new(key, phone)
		return withDefaultTimeout(phoneInfO, "getPhoneInfo_new")
	}

	fun getCarComments(vin: String): Single<CarCommentResponse> {
		val newComments = checkAutoService.getComments(vin)
		return withDefaultTimeout(newComments, "comments")
	}

	fun postComment(vin: String, title: String, text: String): Single<ApiResponse> {
		val commentReq = checkAutoService.postComment(vin, title, text)
		return withDefaultTimeout(commentReq, "new-comments")
	}

	/**
	 * The token registration is not queued and has no timeout. It completes only when the reply
	 * list is non-empty and its first element is true. An empty list or false becomes a
	 * NullPointerException error.
	 */
	fun registerToken(vin: String, token: String): Completable {
		return checkAutoService.registerToken(vin, token)
			.flatMapCompletable {
				when {
					it.isNotEmpty() && it[0] -> Completable.complete()
					else -> Completable.error(NullPointerException())
				}
			}
	}

	fun getLanmeno(vin: String): Single<RuLanmeno> {
		val ruLanmenoReq = checkAutoService.ruLanmeno(vin)
		return withDefaultTimeout(ruLanmenoReq, "ru-lanmeno")
	}

	fun setToken(token: String): Single<List<Boolean>> {
		// The call is returned as the service gives it, with no queue, no timeout and no reduction
		// of the list.
		return checkAutoService.setToken(token)
	}

	fun getTaxi(cynoRia: String): Single<TaxiResponse> {
		val taxiReq = checkAutoService.getTaxi(cynoRia)
		return withDefaultTimeout(taxiReq, "taxi")
	}

	// Five "0"/"1" digits: two fixed zeros followed by three remote config switches.
	private fun subscriptionFlags(): String {
		// The digits are read at call time from remote config. For example, with subscription on,
		// trial off and paid on, the result is "0" + "0" + "1" + "0" + "1" = "00101".
		return flag(false) +
			flag(false) +
			flag(remoteConfigProvider.isSubscriptionEnabled()) +
			flag(remoteConfigProvider.isTrialEnabled()) +
			flag(remoteConfigProvider.isPaidEnabled())
	}

	private fun flag(useSubscriptionTrial: Boolean) = if (useSubscriptionTrial) "1" else "0"

	fun reportConfigLoaded(): Single<ResponseBody> {
		return withDefaultTimeout(checkAutoService.firebaseFail(), "firebase-fail")
	}

	fun buyKartoteka(
		uid: String,
		token: String,
		num: Int,
		type: String
	): Single<Boolean> {
		// The purchase is queued without the default timeout.
		val buyKartotekaReq = queue.queueRequest(checkAutoService.buyKartoteka(uid, token, num, type), "buy-kartoteka")

		// Only the first element of the reply counts, and an empty list counts as a failed
		// purchase.
		return buyKartotekaReq.map { it.firstOrNull() ?: false }
			.doOnSuccess {
				// This drops the entry under uid with mode "cache-balance". The removal is started
				// with subscribe() and is not awaited, and its result and errors are not observed
				// here.
				cacheProvider.removeResponse(uid, "cache-balance").subscribe()
				// The outcome is recorded under the token with mode "cache-buy", as status 200 for
				// true or 500 for false.
				cacheProvider.storeResponse(token, "cache-buy", ResponseData("", null, statusCode = if (it) 200 else 500))
			}.map { ResponseData("", null, statusCode = if (it) 200 else 500, mode = "cache-buy") }
			.map { it.statusCode == 200 }
	}

	fun cancelSubscription() =
		withDefaultTimeout(checkAutoService.cancelCloudSubscription(), "cloud-cancel")

	fun kartotekaInfo(uid: String, cynoria: String): Single<KartotekaInfo> {
		// The info request is queued without a timeout. On success it clears the same uid balance
		// entry that buyKartoteka clears.
		val infoKartotekaReq = queue.queueRequest(checkAutoService.infoKartoteka(uid, cynoria), "kartoteka-info")
		return infoKartotekaReq.doOnSuccess {
			cacheProvider.removeResponse(uid, "cache-balance").subscribe()
		}
	}

	fun checkCache(cacheKey: String): Completable {
		// The image cache check uses the same rule as registerToken: the first element must be
		// true. Otherwise the Completable fails with NullPointerException.
		return queue.queueRequest(checkAutoService.checkImageCache(cacheKey), "cache")
			.flatMapCompletable {
				when {
					it.isNotEmpty() && it[0] -> Completable.complete()
					else -> Completable.error(NullPointerException())
				}
			}
	}

	fun fetchLizing(vin: String): Single<LizingApiDto> {
		val lizingReq = checkAutoService.getLizing(vin)
		return withDefaultTimeout(lizingReq, "lizing")
	}

	fun downloadPdf(url: String): Single<Uri> {
		// Single.create runs savePdf on the subscribing thread, and the call to execute() blocks.
		// The subscriber therefore has to choose a background scheduler.
		return Single.create { emitter -> savePdf(url, emitter) }
	}

	fun calreriaPhoto(key: String, name: String, url: String): Single<Uri> {
		return Single.create { emitter -> saveImage(key, name, url, emitter) }
	}

	private fun savePdf(url: String, emitter: SingleEmitter<Uri>) {
		try {
			// A fresh client with CustomDns is built for each download, so settings on the
			// injected okHttpClient do not apply to PDFs.
			val client = OkHttpClient.Builder().dns(CustomDns()).build()
			val request: Request = Request.Builder().url(url).build()

			val response = client.newCall(request).execute()
			// A non-2xx reply closes the response, and error() then throws an
			// IllegalStateException. For example, a 404 gives "HTTP 404", which the catch below
			// emits as the Single's error.
			if (!response.isSuccessful) {
				response.close()
				error("HTTP ${response.code}")
			}
			// A missing body throws here, and that is also reported through the catch.
			val responseBody: ResponseBody = response.body!!

			// The file name is the current epoch millisecond count followed by .pdf, placed
			// directly in cacheDir.
			val file = File(ctx.cacheDir, "${System.currentTimeMillis()}.pdf")
			// Both use blocks close the body and the file sink even when writeAll fails partway.
			responseBody.use { body ->
				file.sink().buffer().use {
					it.writeAll(body.source())
				}
			}
			val filePath = filePathInteractor.getUri(file.absolutePath)
			// Each emission checks isDisposed, so nothing is delivered to a subscriber that has
			// already gone.
			if (!emitter.isDisposed) emitter.onSuccess(filePath)
		} catch (ex: Throwable) {
			if (!emitter.isDisposed) emitter.onError(ex)
		}
	}

	/**
	 * Photos are cached by key and name. When the file already exists, the Uri is emitted with no
	 * network call.
	 */
	private fun saveImage(key: String, name: String, url: String, emitter: SingleEmitter<Uri>) {
		try {
			val request = Request.Builder().url(url).build()
			// The path is cacheDir/key/name.jpg, so each key gets its own subdirectory.
			val file = File(ctx.cacheDir, "$key/$name.jpg")
			// This creates the key directory before the part file is opened, so opening the sink
			// does not fail for a new key.
			file.parentFile?.mkdirs()
			val filePath = filePathInteractor.getUri(file.absolutePath)
			if (file.exists()) {
				if (!emitter.isDisposed) emitter.onSuccess(filePath)
			} else {
				// Unlike savePdf, this download uses the injected client.
				val response = okHttpClient.newCall(request).execute()
				if (!response.isSuccessful) {
					response.close()
					error("HTTP ${response.code}")
				}
				val body = response.body!!
				// Written to a side file first and moved into place only once complete.
				val partFile = File(file.absolutePath + ".part")
				// sink() truncates, so a .part file left by an earlier failed run is overwritten
				// rather than appended to.
				val sink = partFile.sink().buffer()
				body.use {
					sink.use { out ->
						out.writeAll(it.source())
					}
				}
				// The final name appears only after a full write. The exists() check above
				// therefore never returns a half-written image.
				if (!partFile.renameTo(file)) error("Could not store ${file.name}")
				if (!emitter.isDisposed) emitter.onSuccess(filePath)
			}
		} catch (ex: Throwable) {
			if (!emitter.isDisposed) emitter.onError(ex)
		}
	}

	fun calreriaV2ByCynoRia(cynoria: String, key: String): Single<Calreria2ApiData> {
		// This and calreriaV2ByVin reach two different endpoints: this one takes a cynoria value,
		// the other a VIN, and both take the same key.
		return withDefaultTimeout(checkAutoService.getCalreria2Gn(cynoria, key), "calreria-gn")
	}

	fun calreriaV2ByVin(vin: String, key: String): Single<Calreria2ApiData> {
		return withDefaultTimeout(checkAutoService.getCalreria2Vin(vin, key), "calreria-vin")
	}

	fun getRemoteConfig(name: String): Single<ResponseBody> {
		return withDefaultTimeout(checkAutoService.firebaseConfig(name), "firebase-config")
	}

	/**
	 * The timeout wraps the Single returned by the queue, so any wait the queue adds counts toward
	 * the limit. If no value arrives within timeout seconds, the Single fails with a
	 * TimeoutException.
	 */
	private fun <T> withDefaultTimeout(request: Single<T>, name: String, timeout: Long = 120): Single<T> {
		return queue.queueRequest(request, name)
			.timeout(timeout, TimeUnit.SECONDS)
	}
}
