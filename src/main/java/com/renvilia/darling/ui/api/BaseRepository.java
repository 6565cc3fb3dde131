/*
 * Holds one shared repository bound to a Context and offers a file upload. The upload posts the
 * file with an empty form map through APIObserver and parses the reply into an UploadImageBean.
 * Callers get the instance through getInstans, then subscribe to the Observable it returns.
 */
package com.renvilia.darling.ui.api;

import android.content.Context;

import com.renvilia.darling.ui.entity.UploadImageBean;
import com.renvilia.darling.ui.net.APIObserver;
import com.renvilia.darling.ui.net.InputFile;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.net.parser.BaseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseRepository {
    protected Context context;
    /**
     * Shared instance, set lazily by getInstans and then reused.
     */
    public static BaseRepository repository;

    protected BaseRepository(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call only, so the Context given then is the one kept and
     * Contexts passed on later calls are ignored. Both the method and the inner block lock on
     * BaseRepository.class.
     */
    public synchronized static BaseRepository getInstans(Context context) {
        synchronized (BaseRepository.class) {
            if (repository == null) {
                repository = new BaseRepository(context);
            }
            return repository;
        }
    }

    /**
     * Sends the file under the form field name "file" with no other fields. The request work is
     * scheduled on the io scheduler and results arrive on the Android main thread.
     */
    public Observable<UploadImageBean> uploadFile(File file) {
        ArrayList<InputFile> files = new ArrayList<>();
        files.add(new InputFile("file", file));
        return new APIObserver.Builder<>(context, new BaseParser<>(UploadImageBean.class))
                .url(BaseApi.SERVER_URL + "/api/common/uploadImages")
                .post(new HashMap<String, String>())
                .files(files)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
