/*
 * Declares the Retrofit calls the app makes to its server. Each one POSTs to the same relative
 * path "m.php" against whatever base URL the Retrofit instance was built with, so the path alone
 * does not tell the calls apart, and anything that selects the operation has to travel in the
 * fields or parts the caller supplies. Form-encoded methods turn their map into an OkHttp
 * FormBody, which CommonInterceptor extends with the shared signing fields; multipart methods
 * reach the interceptor as a MultipartBody and are only rebuilt. Every return type is a
 * BasicResponse, left raw when only the status matters, so CustomCallback's cast of the body to
 * BasicResponse holds for all of them.
 */
package run.jiwa.app.http;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import run.jiwa.app.model.AddXs;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.BaseUp;
import run.jiwa.app.model.Bbs;
import run.jiwa.app.model.BbsHd;
import run.jiwa.app.model.BbsPost;
import run.jiwa.app.model.BbsU;
import run.jiwa.app.model.Danjie;
import run.jiwa.app.model.DjPai;
import run.jiwa.app.model.GetXs;
import run.jiwa.app.model.IndexInit;
import run.jiwa.app.model.Init;
import run.jiwa.app.model.InitAd;
import run.jiwa.app.model.Jg;
import run.jiwa.app.model.JiHua;
import run.jiwa.app.model.KeBao;
import run.jiwa.app.model.KeDjZhou;
import run.jiwa.app.model.KeInfo;
import run.jiwa.app.model.KeJihuaBan;
import run.jiwa.app.model.KeListClass;
import run.jiwa.app.model.KeListPosition;
import run.jiwa.app.model.KePi;
import run.jiwa.app.model.KeYNum;
import run.jiwa.app.model.Label;
import run.jiwa.app.model.MessageNum;
import run.jiwa.app.model.OrdPayInfo;
import run.jiwa.app.model.PayBean;
import run.jiwa.app.model.PayZt;
import run.jiwa.app.model.PicsBean;
import run.jiwa.app.model.Pl;
import run.jiwa.app.model.PlOrdInfo;
import run.jiwa.app.model.User;
import run.jiwa.app.model.Xs;
import run.jiwa.app.model.Yyrq;
import run.jiwa.app.model.ZList;

/**
 * main api
 */

public interface Api {

    /**
     * The data comes back as a list of lists of Xs, so callers unwrap two levels. Retrofit rejects
     * a null map, or a null value inside it, with an IllegalArgumentException before anything is
     * sent; that rule holds for every FieldMap call here.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<List<Xs>>>> user_xslist(@FieldMap Map<String, String> map);

    /**
     * user_addxs returns a single-level list of AddXs, one level less than user_xslist above.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<AddXs>>> user_addxs(@FieldMap Map<String, String> map);

    /**
     * A raw BasicResponse does not map the body's data to a model, so callers of this and the
     * other raw calls can read only the envelope, such as its code.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> user_xssave(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> user_xsdell(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> user_xsup(@FieldMap Map<String, String> map);

    /**
     * Unlike user_xslist, the data here decodes into a single Xs object rather than a list.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<Xs>> user_xsinfo(@FieldMap Map<String, String> map);

    /**
     * The items are GetXs, a different model from the Xs returned by user_xslist and user_xsinfo.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<GetXs>>> user_getxs(@FieldMap Map<String, String> map);


    /**
     * ke_ynum decodes its data straight into one KeYNum object, with no list around it.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<KeYNum>> ke_ynum(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> pl_del(@FieldMap Map<String, String> map);

    /**
     * The comment list decodes into KePi items, while bbs_pl below pages a different model, Pl.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<KePi>>> pl_list(@FieldMap Map<String, String> map);

    /**
     * The file goes in as one prepared part and the other fields as RequestBody values keyed by
     * name. CommonInterceptor copies these parts into a new form-data body without adding t, sn,
     * token, uid, type or version.
     */
    @Multipart
    @POST("m.php")
    Call<BasicResponse> pl_pic(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);

    /**
     * pl_save, user_yjsave and bbs_post all decode into List<BbsPost>, so one model covers the
     * replies of all three save calls.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BbsPost>>> pl_save(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<PlOrdInfo>>> pl_ordinfo(@FieldMap Map<String, String> map);



    /**
     * Paged results arrive as a list of BasePageBean<Jg>. The same wrapping is used further down
     * for the Danjie, Bbs, Pl, KeBao, ZList, BbsHd and JiHua lists.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BasePageBean<Jg>>>> jigou_list(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BasePageBean<Danjie>>>> jigou_ke(@FieldMap Map<String, String> map);

    /**
     * The pictures come back nested two lists deep, like user_xslist.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<List<PicsBean>>>> jigou_hj(@FieldMap Map<String, String> map);


    /**
     * bbs_ulist, bbs_gzlist and bbs_list share one response type, so code that reads one of these
     * replies can read the others.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BasePageBean<Bbs>>>> bbs_ulist(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BasePageBean<Bbs>>>> bbs_gzlist(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BbsU>>> bbs_u(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> bbs_dell(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> bbs_z(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> bbs_hfdell(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BbsPost>>> user_yjsave(@FieldMap Map<String, String> map);


    /**
     * user_hzisface decodes into List<User>, the same shape as the login and profile calls further
     * down.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<User>>> user_hzisface(@FieldMap Map<String, String> map);

    /**
     * user_hzface, user_yjpic, user_photo and user_face take the same file-plus-part-map shape as
     * pl_pic. Their replies are raw, so only the envelope is read back.
     */
    @Multipart
    @POST("m.php")
    Call<BasicResponse> user_hzface(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("m.php")
    Call<BasicResponse> user_yjpic(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> user_gzadd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> user_gzrm(@FieldMap Map<String, String> map);

    @Multipart
    @POST("m.php")
    Call<BasicResponse> user_photo(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("m.php")
    Call<BasicResponse> user_face(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> base_h5err(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> user_nickname(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BasePageBean<Pl>>>> bbs_pl(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> bbs_plsave(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> bbs_plz(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BbsPost>>> bbs_post(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> ke_jihuajs(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<KeInfo>>> ke_info(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> ke_tk(@FieldMap Map<String, String> map);

    /**
     * ord_payzt gets a PayZt object directly. ord_pay and ord_payinfo further down instead return
     * lists of PayBean and OrdPayInfo.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<PayZt>> ord_payzt(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> ke_djord(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<Label>>> ke_sage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<Label>>> ke_slabel(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<KeDjZhou>>> ke_djzhou(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BasePageBean<KeBao>>>> ke_baolist(@FieldMap Map<String, String> map);

    /**
     * ke_djpai wraps DjPai in two list levels, while ke_pai further down returns a single-level
     * List<DjPai>, so the two replies cannot be parsed with the same code.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<List<DjPai>>>> ke_djpai(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BasePageBean<Danjie>>>> ke_danjielist(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<KeJihuaBan>>> ke_jihuaban(@FieldMap Map<String, String> map);

    /**
     * index_ke uses the same paged Danjie type as jigou_ke and ke_danjielist.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BasePageBean<Danjie>>>> index_ke(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> ke_jihuabuy(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<MessageNum>>> message_num(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> user_phonesn(@FieldMap Map<String, String> map);

    /**
     * user_snlogin3, user_login3, user_snlogin, user_gtreg, user_myinfo and user_info all decode
     * into List<User>.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<User>>> user_snlogin3(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<User>>> user_login3(@FieldMap Map<String, String> map);

    /**
     * base_up decodes into a list of BaseUp.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BaseUp>>> base_up(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> bbs_hdsave(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<KeListClass>>> ke_listclass(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<KeListPosition>>> ke_listposition(@FieldMap Map<String, String> map);



    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> ke_sc(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<User>>> user_info(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<User>>> user_snlogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<User>>> user_gtreg(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<User>>> user_myinfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> user_gtcid(@FieldMap Map<String, String> params);

    /**
     * The ads come back nested two lists deep.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<List<InitAd>>>> base_initad(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<PayBean>>> ord_pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> ord_baoqx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<OrdPayInfo>>> ord_payinfo(@FieldMap Map<String, String> params);

    /**
     * base_init and index_init each return a single-level list, of Init and IndexInit
     * respectively.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<Init>>> base_init(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BasePageBean<Bbs>>>> bbs_list(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BasePageBean<ZList>>>> bbs_zlist(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BasePageBean<BbsHd>>>> bbs_hd(@FieldMap Map<String, String> params);

    @Multipart
    @POST("m.php")
    Call<BasicResponse> bbs_postpic(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<Bbs>>> bbs_info(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> base_day(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<IndexInit>>> index_init(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<BasePageBean<JiHua>>>> ke_jihualist(@FieldMap Map<String, String> params);

    /**
     * ke_djzhouday and ke_myzhouday share the Yyrq model for their date lists.
     */
    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<Yyrq>>> ke_djzhouday(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<Yyrq>>> ke_myzhouday(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse<List<DjPai>>> ke_pai(@FieldMap Map<String, String> params);

    /**
     * jigou_ka is multipart and so gets no signing fields from the interceptor. jigou_iska, below
     * it, is form-encoded and does get them.
     */
    @Multipart
    @POST("m.php")
    Call<BasicResponse> jigou_ka(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("m.php")
    Call<BasicResponse> jigou_iska(@FieldMap Map<String, String> params);


    /**
     * ke_hx and ke_hzhx are multipart too, so sn, uid, token, type and version reach the server
     * only if the caller puts them in the part map.
     */
    @Multipart
    @POST("m.php")
    Call<BasicResponse> ke_hx(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);


    @Multipart
    @POST("m.php")
    Call<BasicResponse> ke_hzhx(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

}
