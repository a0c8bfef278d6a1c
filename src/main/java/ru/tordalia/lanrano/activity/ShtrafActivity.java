/*
 * Checks a vehicle for unpaid traffic fines by driving a WebView through a WebHandler, then shows
 * the results in FinesDetailsActivity. A tap on the check button validates the plate and STS
 * fields, shows progress and starts the handler. Once the handler reports a token, handleSuccess
 * runs a fines request inside the page, and its JSON comes back through onJSData. If fines were
 * found, loadPhotos runs a second script whose results arrive through the PhotosJSInterface
 * bridge, which saves photos to the cache directory and opens the details screen. Between these
 * steps the token is held in checkToken and the found response in the bridge's response field.
 */
package ru.tordalia.lanrano.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Keep;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.AccessKey;
import com.example.BaseActivity;
import ru.tordalia.lanrano.utils.DialogUtils;
import com.tormenia.models.shtraf.ShtrafPhoto;
import com.tormenia.models.shtraf.ShtrafItem;
import com.tormenia.models.shtraf.FinesResponse;
import com.example.InputValidator;
import com.google.gson.Gson;
import com.example.KeySource;
import logging.Logger;
import com.google.gson.reflect.TypeToken;
import com.example.PhotoResponse;
import com.example.WebHandler;

import ru.dorlabex.data.ru.webgibdd.GibddUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import com.tormenia.models.lanmeno.LanmenoError;
import ru.tordalia.lanrano.activity.lanmeno.FinesDetailsActivity;
import ru.likemobile.checkauto.R;

public class ShtrafActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these through ShtrafActivity_ViewBinding; etNumberCar
     * holds the plate and etStsNum the STS number.
     */
    @BindView(R.id.shtraf_stsnum_lable)
    TextView stsLable;
    @BindView(R.id.shtraf_stsnum_et)
    EditText etStsNum;
    @BindView(R.id.llCheck_AP)
    LinearLayout llCheck;
    @BindView(R.id.etCynoRia_AV)
    EditText etNumberCar;
    @BindView(R.id.webview)
    WebView webView;


    private WebHandler webHandler;
    private PhotosJSInterface photosInterface;
    /**
     * Token from the last handleSuccess; loadPhotos sends it with every photo request, so photos
     * can only be asked for after a successful fines check.
     */
    private String checkToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shtraf);
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.main_screen_menu_shtraf));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The callback reacts to the handler's events; hooks this screen has no use for are left
        // empty.
        webHandler = new WebHandler(this, webView, new WebHandler.Callback() {

            @Override
            public void handleSuccess(final WebHandler webHandler, final String aToken, final List<String> aKeyList) {
                Logger.log("handleSuccess");
                checkToken = aToken;
                String cynoRia = etNumberCar.getText().toString().trim();
                // Splits the plate after its sixth character into number and region, e.g.
                // "A123BC77" gives "A123BC" and "77"; substring(0,6) needs at least six
                // characters.
                String regnum = cynoRia.substring(0,6);
                String regreg = cynoRia.substring(6);
                // Fills the request script template with the plate parts, STS, token and fines
                // endpoint; the last three arguments are the JS snippets run on success and on the
                // two error paths, each reporting back through window.Android.
                String js = getString(R.string.lanmeno_check_fines,
                    regnum,
                    regreg,
                    etStsNum.getText().toString(),
                    aToken,
                    GibddUrls.INSTANCE.getCheck() + "fines",
                    "window.Android.onJSData(JSON.stringify(resp));",
                    "window.Android.onJSError(JSON.stringify(resp));",
                    "window.Android.onJSError(JSON.stringify(resp));");
                webHandler.runJs(js);
            }

            @Override
            public KeySource getKeySource(List<String> aKeyList) {
                return KeySource.getInstance();
            }

            @Override
            public void onStsKey(String sts, AccessKey aKey) {

            }

            @Override
            public void onError(int aMessage, List<String> aKeyList) {
                // The UI work is posted to the main thread, where progress is hidden and the
                // timeout or service-unavailable message is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        DialogUtils.showMessage(ShtrafActivity.this, "Превышено допустимое ожидание ответа. Возможно сервис ГИБДД временно недоступен или не удалось пройти проверку безопасности. Совершите запрос повторно или вернитесь к проверке позже.");
                    }
                });
            }

            @Override
            public void onUrlLoaded(String aUrl) {

            }

            @Override
            public void onJSData(String aBody) {
                // Parsing happens on the calling thread; only the dispatch on status and code runs
                // on the main thread.
                final FinesResponse resp = new Gson().fromJson(aBody, FinesResponse.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 404 means no vehicle matches this STS and plate pair, status 0
                        // with code 200 is success, and every other combination gets the same
                        // timeout message. Example: status 0, code 200 with two fines goes to
                        // loadPhotos and leaves the progress visible until openFinesDetails hides
                        // it.
                        if (resp.getStatus() == 404) {
                            hideProgress();
                            DialogUtils.showMessage(ShtrafActivity.this, "Не найдено ТС с таким сочетанием СТС и ГРЗ");
                        }
                        else if (resp.getStatus() == 0) {
                            if (resp.getCode() == 200) {
                                if (resp.getFines() != null && resp.getFines().size() > 0) {
                                    loadPhotos(resp);
                                } else {
                                    hideProgress();
                                    DialogUtils.showMessage(ShtrafActivity.this, "В результате проверки не были найдены сведения о неуплаченных штрафах");
                                }
                            } else {
                                hideProgress();
                                DialogUtils.showMessage(ShtrafActivity.this, "Превышено допустимое ожидание ответа. Возможно сервис ГИБДД временно недоступен или не удалось пройти проверку безопасности. Совершите запрос повторно или вернитесь к проверке позже.");
                            }
                        }
                        else {
                            hideProgress();
                            DialogUtils.showMessage(ShtrafActivity.this, "Превышено допустимое ожидание ответа. Возможно сервис ГИБДД временно недоступен или не удалось пройти проверку безопасности. Совершите запрос повторно или вернитесь к проверке позже.");
                        }
                    }
                });
            }

            @Override
            public void onStsNumber(String sts, String aNum) {
            }

            @Override
            public void stop() {

            }

            @Override
            public String getStartUrl() {
                return "https://xn--90adear.xn--p1ai/check/fines";
            }

            @Override
            public void onInit(WebHandler cehWebHandler) {
            }

            @Override
            public void onText(String s) {
            }

            @Override
            public void onStsUrl(String aSts, String aUrl) {
            }
        }, null, "appCheckFines");
        webHandler.setup();

        // Registered as window.Photos, the name the script built in loadPhotos calls back into.
        photosInterface = new PhotosJSInterface();
        webHandler.addJavascriptInterface(photosInterface, "Photos");
        stsLable.setText(R.string.sts_check_lable);
    }

    @Keep
    class PhotosJSInterface
    {
        /**
         * Fines from the last successful check; loadPhotos sets it before the photo script runs,
         * and both callbacks read it.
         */
        private FinesResponse response;

        public void setResponse(FinesResponse response) {
            this.response = response;
        }

        public PhotosJSInterface() {
        }

        @JavascriptInterface
        public void onPhotoLoaded(String body)
        {
            // The body is a JSON array of photo results; element i is matched to the i-th fine of
            // response, the order in which loadPhotos pushed the requests.
            List<PhotoResponse> photoModels = new Gson().fromJson(body, TypeToken.getParameterized(List.class, PhotoResponse.class).getType());
            for(int i=0;i<photoModels.size();i++) {
                PhotoResponse photoModel = photoModels.get(i);
                // A result without status 200 or without photos leaves its fine with no photos.
                if (photoModel.getStatus() == 200 && photoModel.getData().getPhotos() != null) {
                    ShtrafItem fineModel = response.getFines().get(i);
                    // k is the photo's position within the fine and is part of the file name, so
                    // the photos of one fine get distinct files; it advances on every branch,
                    // skipped ones included, to keep each name tied to its position.
                    int k = 0;
                    // Each photo is written to the cache once and the fine gets its file path
                    for(ShtrafPhoto dataModel : photoModel.getData().getPhotos()) {
                        File cacheDir = getCacheDir();
                        File fineFile = new File(cacheDir, fineModel.getFineNumber()+k+".png");
                        // A name whose canonical path leaves the cache directory, such as a fine
                        // number with path segments, is skipped.
                        if (!isInsideDirectory(cacheDir, fineFile)) {
                            k++;
                            continue;
                        }
                        // An existing file is reused as is and still attached, so checking the
                        // same fine again does not decode its photo again.
                        if (!fineFile.exists()) {
                            // Flag 0 is Base64.DEFAULT.
                            byte[] decodedByte = Base64.decode(dataModel.getBase64(), 0);
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(fineFile);
                                fileOutputStream.write(decodedByte);
                                fileOutputStream.close();
                            } catch (Throwable e) {
                                // Any failure while writing removes the partial file, and the
                                // photo is not attached.
                                if (fileOutputStream != null) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                                fineFile.delete();
                                k++;
                                continue;
                            }
                        }
                        k++;
                        ShtrafPhoto photo = new ShtrafPhoto(fineFile.getAbsolutePath());
                        fineModel.addPhoto(photo);
                    }
                }
            }
            // Details open whether or not any photo was saved; openFinesDetails moves to the UI
            // thread itself.
            openFinesDetails(response);
        }

        @JavascriptInterface
        public void onPhotoFailed(String body)
        {
            // A failed photo load still shows the fines, only without photos.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    openFinesDetails(response);
                }
            });
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links; the added separator keeps a
     * sibling such as "/x/cache2" from matching the base "/x/cache/". Example: dir /x/cache and
     * file /x/cache/../a.png resolve to /x/a.png, which is outside, so false; any IOException also
     * counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds one script: a helper from the lanmeno_fine_photo template pointed at the pics
     * endpoint, one photosAjax call per fine with its number, the plate, its division and the
     * saved token, then the lanmeno_fine_photos template given photosArr plus the success and
     * failure callbacks.
     */
    private void loadPhotos(FinesResponse response)
    {
        // Must come before runJs, because the callbacks read this response.
        photosInterface.setResponse(response);
        StringBuilder js = new StringBuilder();
        js.append(getString(R.string.lanmeno_fine_photo, GibddUrls.INSTANCE.getCheck() + "fines/pics"));
        js.append("var photosArr = [];");
        for(ShtrafItem fine : response.getFines()) {
            js.append(String.format("photosArr.push(photosAjax('%s','%s','%s','%s'));", fine.getFineNumber(), etNumberCar.getText().toString().trim(), fine.getDivision(), checkToken));
        }
        js.append(
            getString(R.string.lanmeno_fine_photos, "photosArr", "window.Photos.onPhotoLoaded(JSON.stringify(data));", "window.Photos.onPhotoFailed(JSON.stringify(arguments));")
        );

        webHandler.runJs(js.toString());

    }

    /**
     * Hides progress and opens FinesDetailsActivity with the response, plate and STS, splitting
     * the plate the same way handleSuccess does.
     */
    private void openFinesDetails(final FinesResponse response)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                Intent intent=new Intent(ShtrafActivity.this, FinesDetailsActivity.class);

                String cynoRia = etNumberCar.getText().toString().trim();
                String regnum = cynoRia.substring(0, 6);
                String regreg = cynoRia.substring(6);
                // The response travels under extra_fines wrapped in a LanmenoError with an empty
                // first argument and 200 as its code.
                intent.putExtra("extra_fines", new LanmenoError("", cynoRia, etStsNum.getText().toString(), 200, response));
                intent.putExtra("extra_regnum", regnum);
                intent.putExtra("extra_regreg", regreg);
                intent.putExtra("extra_sts", etStsNum.getText().toString());

                startActivity(intent);
            }
        });
    }

    /**
     * Wired by ShtrafActivity_ViewBinding; stops at the first field that fails validation, and
     * starts the handler with an empty key list.
     */
    @OnClick(R.id.shtraf_check_tv)
    public void checkFines() {
        if(!InputValidator.validateGosNumber(etNumberCar))
            return;
        if(!InputValidator.validateSts(etStsNum))
            return;
        showProgress(getString(R.string.loading_fines), this);
        webHandler.start(Collections.<String> emptyList());
    }

    @Override
    protected void onPause() {
        // Forwards the lifecycle to the WebView so it pauses and resumes with the screen.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the handler before the activity is torn down.
        webHandler.stop();
        super.onDestroy();
    }

}
