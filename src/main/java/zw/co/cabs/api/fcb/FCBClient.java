/*
 * Sends one individual credit-status search as a multipart form POST and hands back the raw HTTP
 * response. The endpoint and sign-in values come from Spring settings, read once when the bean is
 * built. Each call then copies the request's fields into form parts alongside fixed search,
 * occupation, industry and salary codes.
 */
package zw.co.cabs.api.fcb;

import lombok.extern.slf4j.Slf4j;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class FCBClient {

    private final String url;
    private final String email;
    private final String password;

    /**
     * Environment.getProperty returns null for an unset key and nothing is checked here, so a
     * missing fcb.url goes unnoticed until the first call builds its request.
     */
    public  FCBClient(Environment env) {
        this.url = env.getProperty("fcb.url");
        this.email = env.getProperty("fcb.email");
        this.password = env.getProperty("fcb.password");
    }


    public Response creditStatusCheck(FcbCheckReq req) throws Exception {
        log.info(" >>>>>>>>> creditStatusCheck <<<<<<<<<<< " + req);
        try {
            // A fresh client is built on every call, so no connections are reused between checks.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .build();
            MediaType mediaType = MediaType.parse("text/plain");
            // Every part is a text form field. A null string value fails while the body is built,
            // which ends in the catch and is thrown on to the caller. The bureau's sign-in is the
            // fcb.email and fcb.password settings.
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("dob",req.getDob())
                    .addFormDataPart("names",req.getNames())
                    .addFormDataPart("surname",req.getSurname())
                    .addFormDataPart("national_id",req.getNationalId())
                    .addFormDataPart("gender",req.getGender())
                    .addFormDataPart("search_purpose","1")
                    .addFormDataPart("email",email)
                    .addFormDataPart("password",password)
                    .addFormDataPart("married",req.getMarried())
                    .addFormDataPart("nationality",req.getNationality())
                    .addFormDataPart("streetno",req.getStreetno())
                    .addFormDataPart("streetname",req.getStreetname())
                    .addFormDataPart("city",req.getCity())
                    .addFormDataPart("mobile",req.getMobile())
                    .addFormDataPart("property_density",String.valueOf(req.getPropertyDensity()))
                    .addFormDataPart("property_status",String.valueOf(req.getPropertyStatus()))
                    .addFormDataPart("occupation_class","1")
                    .addFormDataPart("employer_industry","13")
                    .addFormDataPart("salary_band","8")
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .method("POST", body)
                    .build();
            // execute blocks until the reply arrives and returns any HTTP status, including error
            // codes, without throwing; only I/O failures throw. The caller owns the returned
            // Response and must close it to free the connection.
            return client.newCall(request).execute();
        } catch (Exception ex){
            // The stack trace goes to standard error rather than the class logger, and then the
            // same exception is rethrown unchanged.
            ex.printStackTrace();
            throw ex;
        }
    }
}
