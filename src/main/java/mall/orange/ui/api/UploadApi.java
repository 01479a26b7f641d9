/*
 * Uploads one file or a list of files to v1/public/upload as a form body. The reply is read into
 * Bean, which lists the uploaded files with their names and URLs and the names of any failures.
 * The request supplies its own OkHttp client with 30-second timeouts.
 */
package mall.orange.ui.api;

import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 文件上传
 */
public class UploadApi implements IRequestApi, IRequestType, IRequestClient {

    @Override
    public String getApi() {
        return "v1/public/upload";
    }

    /**
     * Upload result; both list getters turn a null field into a fresh empty list that is not
     * stored back.
     */
    public static class Bean {
        /** 文件列表 */
        private List<FileBean> file;
        /** 上传失败文件列表集合 */
        private List<String> fails;

        public List<FileBean> getFile() {
            // A missing file list reads as empty, so a reply with only failures still iterates
            // safely.
            return file == null ? new ArrayList<>() : file;
        }

        public void setFile(List<FileBean> file) {
            this.file = file;
        }

        public List<String> getFails() {
            return fails == null ? new ArrayList<>() : fails;
        }

        public void setFails(List<String> fails) {
            this.fails = fails;
        }

        /**
         * One stored file: the original file name and its full URL.
         */
        public static class FileBean {
            // 文件原始文件名
            private String name;
            // 文件地址，完整路径
            private String url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Package-private and unannotated, so a single file is sent under the name file, separately
     * from the files list.
     */
    File file;
    /**
     * HttpRename sends this list under the key file[] instead of the field name.
     */
    @HttpRename("file[]")
    List<File> files;

    public UploadApi setFile(File file){
        this.file = file;
        return this;
    }

    public UploadApi setFiles(List<File> files){
        this.files = files;
        return this;
    }

    /**
     * 文件上传使用 30 秒超时
     */
    @Override
    public OkHttpClient getOkHttpClient() {
        // newBuilder starts from the shared EasyConfig client and copies its settings, so only
        // this request's copy gets the longer timeouts. Read, write and connect timeouts are each
        // 30 × 1000 ms, which is 30 seconds.
        OkHttpClient.Builder builder = EasyConfig.getInstance().getClient().newBuilder();
        // 设置读取超时时间
        builder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        // 设置写入超时时间
        builder.writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        // 设置连接超时时间
        builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        // A new client is built on every call, and the shared client is left unchanged.
        return builder.build();
    }

    @Override
    public BodyType getBodyType(){
        // FORM body type is what carries the File fields as form parts.
        return BodyType.FORM;
    }
}
