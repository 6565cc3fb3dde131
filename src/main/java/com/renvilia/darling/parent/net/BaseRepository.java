/*
 * Singleton repository for shared upload and download requests, each pairing a connection from
 * ApiConnectionFactory with an APIObserver. Image and general file uploads post multipart data
 * with an empty form map and parse the envelope result into UploadImageBean or UploadFileBean. The
 * update download emits raw bytes instead. Every method returns an Observable that sends nothing
 * until subscribed and delivers on the main thread.
 */
package com.renvilia.darling.parent.net;

import android.content.Context;

import com.renvilia.darling.parent.net.api.BaseApi;
import com.renvilia.darling.parent.net.parser.BaseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

import com.renvilia.darling.ui.net.InputFile;

public class BaseRepository {


    protected Context context;

    protected BaseRepository(Context context) {
        this.context = context;
    }

    public static BaseRepository repository;

    /**
     * The Context from the first call is kept for the life of the process; Contexts passed later
     * are ignored.
     */
    public static synchronized BaseRepository getInstans(Context context) {
        synchronized (BaseRepository.class) {
            if (null == repository) {
                repository = new BaseRepository(context);
            }
        }
        return repository;
    }


    public Observable<UploadImageBean> uploadFile(File filePath) {
        ArrayList<InputFile> arrayList = new ArrayList<>();
        // The file is sent as one multipart part named "file".
        arrayList.add(new InputFile("file", filePath));
        return uploadImageFile(arrayList);
    }

    public Observable<UploadImageBean> uploadImageFile(ArrayList<InputFile> listFile) {
        return uploadImageFile(listFile, null);
    }

    /**
     * The listener is passed where a ProgressRequestListener is expected; even with a null
     * listener this path gets the 300-second upload timeout.
     */
    public Observable<UploadImageBean> uploadImageFile(ArrayList<InputFile> listFile, UIProgressRequestListener listener) {

        String uploadUrl = BaseApi.SERVER_URL + "/api/common/uploadImages";

        return new APIObserver<UploadImageBean>(context, ApiConnectionFactory.getIntanse().createPOSTFile(uploadUrl, new HashMap<String, String>(), listFile, listener))
                .observeOnMainThread(new BaseParser<>(UploadImageBean.class));
    }

    public Observable<UploadFileBean> uploadCommonFile(ArrayList<InputFile> listFile) {
        return uploadCommonFile(listFile, null);
    }

    public Observable<UploadFileBean> uploadCommonFile(ArrayList<InputFile> listFile, UIProgressRequestListener listener) {

        String uploadUrl = BaseApi.SERVER_URL + "/api/common/uploadFile";
        return new APIObserver<UploadFileBean>(context, ApiConnectionFactory.getIntanse().createPOSTFile(uploadUrl, new HashMap<String, String>(), listFile, listener))
                .observeOnMainThread(new BaseParser<>(UploadFileBean.class));
    }

    /**
     * Goes through the multipart POST path with no files and returns the body bytes through
     * observeOnFile, skipping envelope parsing.
     */
    public Observable<byte[]> updataFile(UIProgressRequestListener listener) {

        String uploadUrl = "http://downloads.example/down/darling_parent_v1.2.3.apk";
        return new APIObserver<byte[]>(context, ApiConnectionFactory.getIntanse().createPOSTFile(uploadUrl, new HashMap<String, String>(), null, listener))
                .observeOnFile();
    }
}
