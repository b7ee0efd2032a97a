/*
 * Declares the app's HTTP endpoints as a Retrofit service. Each method is a form-url-encoded POST
 * whose arguments become body fields and whose reply is parsed into an RxJava Observable of
 * BaseResponse, wrapping the bean for that call. Paged lists send page and size, and size defaults
 * to the constants in the companion object. Several paths are shared by more than one method,
 * which differ only in the fields they send. Kotlin default arguments fill unset fields at the
 * call site, and Retrofit leaves fields passed as null out of the request body.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.bean.FabuCollectNumInfo
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

/**
 * Shared paths work like this: user/login gets password with entryType 0 from loginByPwdPhone, or
 * code with entryType 1 from loginByCode; user/login_by_third gets type 0 from qqLogin and type 1
 * from weixinLogin; user/update_info gets location, the push registrationId, or headIcon and
 * nickname, each with the user id; comment/list gets commentId for replies, or objectId and
 * objectType for top-level comments; cloudAftermarket/update gets either the whole listing or just
 * id and isOnline. The paths have no leading slash, so Retrofit resolves them against the base
 * URL's path.
 */
interface API
{
    //统一分页大小
    companion object {
        /**
         * Default size for ten list calls: notifyList, caiLiaoList, boliyunsList, gongcsList,
         * shebeiList, shouhouList, yunyingyongList, zixunList, pingtaijieshao and vodCommentList.
         * A caller that passes only the page, such as shebeiList(2), sends page=2&size=10, because
         * the other defaults are null and are dropped. Being const, the value is inlined wherever
         * it is compiled in, including the generated default-argument code, so a change takes
         * effect only in code rebuilt against it.
         */
        const val PAGE_SIZE = 10
        /**
         * Four items per page. Unlike PAGE_SIZE and PAGE_SIZE_THREE, it is not the default of any
         * method in this interface, so it only takes effect where a caller passes it as size by
         * name or position.
         */
        const val PAGE_SIZE_FOUR = 4
        /**
         * One hundred items per page, ten times PAGE_SIZE. A caller that passes it as size asks in
         * one request for what would otherwise take ten default-sized pages.
         */
        const val PAGE_SIZE_HUNDRED = 100
        /**
         * A size of one, for a caller that wants a single entry from a paged endpoint; for
         * example, pingtaijieshao(1, PAGE_SIZE_ONE) sends page=1&size=1 instead of the default
         * size of ten.
         */
        const val PAGE_SIZE_ONE = 1
        /**
         * Default size of vodReplyList only, so replies under one comment are requested three per
         * page: vodReplyList(commentId, 1) sends commentId, page=1 and size=3. vodCommentList, on
         * the same comment/list path, falls back to PAGE_SIZE instead.
         */
        const val PAGE_SIZE_THREE = 3

        /**
         * Not a page size. No request method here takes it as a default, so its unit and meaning
         * are set by whichever caller reads it. Like the page sizes, it is inlined into callers at
         * compile time.
         */
        const val DURATION = 100
    }


    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("user/login")
    fun loginByPwdPhone(@Field("account") account:String,
                        @Field("password") password:String,
                        @Field("entryType") entryType:Int? = 0): Observable<BaseResponse<LoginInfoBean>>


    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("user/login")
    fun loginByCode(@Field("account") account:String,
                    @Field("code") code:String,
                    @Field("entryType") entryType:Int? = 1): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("user/send_code")
    fun sendCode(@Field("phone") phone:String,
                 @Field("action") action:Int ): Observable<BaseResponse<String>>


    /**
     * QQ登录
     */
    @FormUrlEncoded
    @POST("user/login_by_third")
    fun qqLogin(@Field("account") account:String,
                @Field("nickname") nickname:String,
                @Field("headIcon") headIcon:String,
                @Field("type") type:Int = 0): Observable<BaseResponse<LoginInfoBean>>


    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("user/login_by_third")
    fun weixinLogin(@Field("account") account:String,
                    @Field("nickname") nickname:String,
                    @Field("headIcon") headIcon:String,
                    @Field("type") type:Int = 1): Observable<BaseResponse<LoginInfoBean>>


    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("user/update_band_phone")
    fun bindPhone(@Field("account") account:String,
                  @Field("code") code:String,
                  @Field("password") password:String? = null ,
                  @Field("type") type:Int? = 0): Observable<BaseResponse<LoginInfoBean>>


    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("user/bind_third")
    fun bindWeixin(@Field("account") account:String,
                   @Field("nickname") nickname:String,
                   @Field("type") type:Int = 1): Observable<BaseResponse<String>>


    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("user/register")
    fun register(@Field("account") account:String,
                 @Field("code") code:String,
                 @Field("password") password:String,
                 @Field("inviteCode") inviteCode:String? = null ): Observable<BaseResponse<LoginInfoBean>>


    /**
     * 更新位置信息
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateLocation( @Field("id") id: Int,
                        @Field("lat") lat:String,
                        @Field("lon") lon:String,
                        @Field("localCity") localCity:String,
                        @Field("city") city:String,
                        @Field("area") area:String): Observable<BaseResponse<String>>


    /**
     * 更新推送注册id
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserRegisterId( @Field("id") id: Int,
                              @Field("registrationId") registrationId:String
                             ): Observable<BaseResponse<String>>


    /**
     * 更新个人信息
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserInfo( @Field("id") id: Int,
                        @Field("headIcon") headIcon:String,
                        @Field("nickname") nickname:String
                        ): Observable<BaseResponse<String>>


    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("user/update_password")
    fun updatePwd(@Field("account") account:String,
                  @Field("code") code:String,
                  @Field("newPassword") newPassword:String,
                  @Field("password") password:String? = null): Observable<BaseResponse<LoginInfoBean>>


    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("user/info")
    fun userInfo(@Field("userId") userId:Int): Observable<BaseResponse<PersonInfoBean>>


    /**
     * 获取轮播图
     */
    @FormUrlEncoded
    @POST("banner/list")
    fun bannerList(@Field("type") type:Int): Observable<BaseResponse<List<KindInfoBean?>>>


    /**
     * 消息列表
     */
    @FormUrlEncoded
    @POST("notice/list")
    fun notifyList(@Field("page") page:Int,
                   @Field("type") type:Int?,
                   @Field("size") size:Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<NotifyListInfoBean>>>


    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("notice/deleteAll")
    fun deleteNotify(@Field("ids") ids:String): Observable<BaseResponse<String>>


    /**
     * 获取分类列表
     */
    @FormUrlEncoded
    @POST("category/list")
    fun kindList(@Field("type") type:Int? ,
                 @Field("isContainChildren") isContainChildren:Int? = null,
                 @Field("parentId") parentId:Int? = 0): Observable<BaseResponse<List<KindInfoBean>>>


    /**
     * 热门搜索
     */
    @FormUrlEncoded
    @POST("topSearch/list")
    fun hotSearchList(@Field("isHot") isHot:Int? = null,
                      @Field("type") type:Int? = null): Observable<BaseResponse<List<KindInfoBean>>>


    /**
     * 材料列表
     */
    @FormUrlEncoded
    @POST("material/list")
    fun caiLiaoList(@Field("page") page:Int,
                    @Field("size") size:Int = PAGE_SIZE,
                    @Field("entryType") entryType:Int? = null ,
                    @Field("userId") userId:Int? = null ,
                    @Field("type") type:Int? = null,
                    @Field("content") content:String? = null ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean?>>>


    /**
     * 材料详情
     */
    @FormUrlEncoded
    @POST("material/info")
    fun caiLiaoInfo(@Field("resourceId") resourceId:Int): Observable<BaseResponse<DataInfoBean>>


    /**
     * 厂商列表
     */
    @FormUrlEncoded
    @POST("manufacture/list")
    fun boliyunsList(@Field("entryType") entryType:Int?,
                     @Field("userId") userId:Int?,
                     @Field("page") page:Int,
                     @Field("status") status:Int? = null,
                     @Field("size") size:Int = PAGE_SIZE,
                     @Field("searchCategoryId") searchCategoryId:Int? = null,
                     @Field("categoryId") categoryId:Int? = null,
                     @Field("content") content:String? = null,
                     @Field("address") address:String? = null): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * 厂商详情
     */
    @FormUrlEncoded
    @POST("manufacture/info")
    fun boliyunsInfo(@Field("resourceId") resourceId:Int): Observable<BaseResponse<DataInfoBean>>


    /**
     * 创建厂商信息
     */
    @FormUrlEncoded
    @POST("manufacture/create")
    fun addChangshangInfo(@Field("userId") userId:Int?,
                          @Field("enterpriseId") enterpriseId:Int?,
                          @Field("intro") intro:String?,
                          @Field("productJson") productJson:String?,
                          @Field("phone") phone:String?,
                          @Field("wxNo") wxNo:String?,
                          @Field("wxQrCode") wxQrCode:String?,
                          @Field("email") email:String?,
                          @Field("categoryId") categoryId:String?,
                          @Field("liaison") liaison:String?,
                          @Field("province") province:String?,
                          @Field("city") city:String?,
                          @Field("county") county:String?,
                          @Field("address") address:String?): Observable<BaseResponse<String>>


    /**
     * 修改厂商信息
     */
    @FormUrlEncoded
    @POST("manufacture/update")
    fun updateChangshangInfo(@Field("id") id:Int?,
                             @Field("userId") userId:Int?,
                             @Field("enterpriseId") enterpriseId:Int?,
                             @Field("intro") intro:String?,
                             @Field("productJson") productJson:String?,
                             @Field("phone") phone:String?,
                             @Field("wxNo") wxNo:String?,
                             @Field("wxQrCode") wxQrCode:String?,
                             @Field("email") email:String?,
                             @Field("categoryId") categoryId:String?,
                             @Field("liaison") liaison:String?,
                             @Field("province") province:String?,
                             @Field("city") city:String?,
                             @Field("county") county:String?,
                             @Field("address") address:String?): Observable<BaseResponse<String>>


    /**
     * 工程师列表
     */
    @FormUrlEncoded
    @POST("engineer/list")
    fun gongcsList(@Field("userId") userId:Int?,
                   @Field("page") page:Int,
                   @Field("status") status:Int?,
                   @Field("size") size:Int = PAGE_SIZE,
                   @Field("content") content:String? = null): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * 工程师详情
     */
    @FormUrlEncoded
    @POST("engineer/info")
    fun gongcsInfo(@Field("resourceId") resourceId:Int?): Observable<BaseResponse<DataInfoBean>>


    /**
     * 工程师认证
     */
    @FormUrlEncoded
    @POST("engineer/create")
    fun addGcsRenzheng(@Field("userId") userId:Int?,
                       @Field("cardName") cardName:String?,
                       @Field("cardNo") cardNo:String?,
                       @Field("cardFront") cardFront:String?,
                       @Field("cardBack") cardBack:String?,
                       @Field("provice") provice:String?,
                       @Field("city") city:String?,
                       @Field("county") county:String?,
                       @Field("address") address:String?,
                       @Field("domain") domain:String?,
                       @Field("expertDomain") expertDomain:String?,
                       @Field("picture") picture:String?,
                       @Field("profile") profile:String?,
                       @Field("workCompany") workCompany:String?,
                       @Field("employeeCard") employeeCard:String?,
                       @Field("phone") phone:String?,
                       @Field("wxNo") wxNo:String?,
                       @Field("wxQrCode") wxQrCode:String?,
                       @Field("email") email:String?,
                       @Field("chargeTargetType") chargeTargetType:Int?,
                       @Field("money") money:Double?): Observable<BaseResponse<String>>


    /**
     * 修改工程师认证
     */
    @FormUrlEncoded
    @POST("engineer/update")
    fun updateGcsRenzheng(@Field("id") id:Int?,
                          @Field("userId") userId:Int?,
                          @Field("cardName") cardName:String?,
                          @Field("cardNo") cardNo:String?,
                          @Field("cardFront") cardFront:String?,
                          @Field("cardBack") cardBack:String?,
                          @Field("provice") provice:String?,
                          @Field("city") city:String?,
                          @Field("county") county:String?,
                          @Field("address") address:String?,
                          @Field("domain") domain:String?,
                          @Field("expertDomain") expertDomain:String?,
                          @Field("picture") picture:String?,
                          @Field("profile") profile:String?,
                          @Field("workCompany") workCompany:String?,
                          @Field("employeeCard") employeeCard:String?,
                          @Field("phone") phone:String?,
                          @Field("wxNo") wxNo:String?,
                          @Field("wxQrCode") wxQrCode:String?,
                          @Field("email") email:String?,
                          @Field("chargeTargetType") chargeTargetType:Int?,
                          @Field("money") money:Double?): Observable<BaseResponse<String>>


    /**
     * 企业认证
     */
    @FormUrlEncoded
    @POST("enterprise/create")
    fun addQiyeRenzheng(@Field("userId") userId:Int?,
                        @Field("cardName") cardName:String?,
                        @Field("name") name:String?,
                        @Field("provice") provice:String?,
                        @Field("city") city:String?,
                        @Field("county") county:String?,
                        @Field("address") address:String?,
                        @Field("email") email:String?,
                        @Field("website") website:String?,
                        @Field("cardNo") cardNo:String?,
                        @Field("creditCode") creditCode:String?,
                        @Field("enterpriseCategorys") enterpriseCategorys:String?,
                        @Field("picture") picture:String?,
                        @Field("logo") logo:String?,
                        @Field("brandName") brandName:String?): Observable<BaseResponse<String>>


    /**
     * 修改企业认证
     */
    @FormUrlEncoded
    @POST("enterprise/update")
    fun updateQiyeRenzheng(@Field("id") id:Int?,
                           @Field("userId") userId:Int?,
                           @Field("cardName") cardName:String?,
                           @Field("name") name:String?,
                           @Field("provice") provice:String?,
                           @Field("city") city:String?,
                           @Field("county") county:String?,
                           @Field("address") address:String?,
                           @Field("email") email:String?,
                           @Field("website") website:String?,
                           @Field("cardNo") cardNo:String?,
                           @Field("creditCode") creditCode:String?,
                           @Field("enterpriseCategorys") enterpriseCategorys:String?,
                           @Field("picture") picture:String?,
                           @Field("logo") logo:String?,
                           @Field("brandName") brandName:String?): Observable<BaseResponse<String>>


    /**
     * 设备列表
     */
    @FormUrlEncoded
    @POST("device/list")
    fun shebeiList(@Field("page") page:Int,
                   @Field("size") size:Int = PAGE_SIZE,
                   @Field("type") type:Int? = null,
                   @Field("entryType") entryType:Int? = null,
                   @Field("userId") userId:Int? = null,
                   @Field("content") content:String? = null): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * 设备详情
     */
    @FormUrlEncoded
    @POST("device/info")
    fun shebeiInfo(@Field("resourceId") resourceId:Int): Observable<BaseResponse<DataInfoBean>>


    /**
     * 发布设备
     */
    @FormUrlEncoded
    @POST("device/create")
    fun addShebeiInfo(@Field("userId") userId:Int?,
                      @Field("type") type:Int?,
                      @Field("photo") photo:String?,
                      @Field("title") title:String?,
                      @Field("manufacture") manufacture:String?,
                      @Field("brandName") brandName:String?,
                      @Field("manufactureDate") manufactureDate:String?,
                      @Field("purchaseTime") purchaseTime:String?,
                      @Field("categoryName") categoryName:String?,
                      @Field("content") content:String?,
                      @Field("liaison") liaison:String?,
                      @Field("phone") phone:String?,
                      @Field("email") email:String?,
                      @Field("wxNo") wxNo:String?,
                      @Field("wxQrCode") wxQrCode:String?,
                      @Field("referencePrice") referencePrice:String?): Observable<BaseResponse<String>>


    /**
     * 修改设备
     */
    @FormUrlEncoded
    @POST("device/update")
    fun updateShebeiInfo(@Field("id") id:Int?,
                         @Field("userId") userId:Int?,
                         @Field("type") type:Int?,
                         @Field("photo") photo:String?,
                         @Field("title") title:String?,
                         @Field("manufacture") manufacture:String?,
                         @Field("brandName") brandName:String?,
                         @Field("manufactureDate") manufactureDate:String?,
                         @Field("purchaseTime") purchaseTime:String?,
                         @Field("categoryName") categoryName:String?,
                         @Field("content") content:String?,
                         @Field("liaison") liaison:String?,
                         @Field("phone") phone:String?,
                         @Field("email") email:String?,
                         @Field("wxNo") wxNo:String?,
                         @Field("wxQrCode") wxQrCode:String?,
                         @Field("referencePrice") referencePrice:String?): Observable<BaseResponse<String>>


    /**
     * 删除设备
     */
    @FormUrlEncoded
    @POST("device/deleteAll")
    fun deleteShebei(@Field("ids") ids:String): Observable<BaseResponse<String>>


    /**
     * 售后列表
     */
    @FormUrlEncoded
    @POST("cloudAftermarket/list")
    fun shouhouList(@Field("userId") userId:Int?,
                    @Field("page") page:Int,
                    @Field("type") type:Int?,
                    @Field("status") status:Int? = null,
                    @Field("size") size:Int = PAGE_SIZE,
                    @Field("entryType") entryType:Int? = null): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * 售后详情
     */
    @FormUrlEncoded
    @POST("cloudAftermarket/info")
    fun shouhouInfo(@Field("resourceId") resourceId:Int?): Observable<BaseResponse<DataInfoBean>>


    /**
     * 发布售后
     */
    @FormUrlEncoded
    @POST("cloudAftermarket/create")
    fun addShouhou(@Field("userId") userId:Int?,
                   @Field("type") type:Int?,
                   @Field("categoryId") categoryId:Int?,
                   @Field("brandName") brandName:String?,
                   @Field("purchaseTime") purchaseTime:String?,
                   @Field("title") title:String?,
                   @Field("content") content:String?,
                   @Field("photo") photo:String?,
                   @Field("liaison") liaison:String?,
                   @Field("phone") phone:String?,
                   @Field("repairAddress") address:String?,
                   @Field("wxNo") wxNo:String?,
                   @Field("wxQrCode") wxQrCode:String?,
                   @Field("email") email:String?,
                   @Field("chargeTargetType") chargeTargetType:Int?,
                   @Field("money") money:Double?): Observable<BaseResponse<String>>


    /**
     * 修改售后
     */
    @FormUrlEncoded
    @POST("cloudAftermarket/update")
    fun updateShouhou(@Field("id") id:Int?,
                      @Field("userId") userId:Int?,
                      @Field("type") type:Int?,
                      @Field("categoryId") categoryId:Int?,
                      @Field("brandName") brandName:String?,
                      @Field("purchaseTime") purchaseTime:String?,
                      @Field("title") title:String?,
                      @Field("content") content:String?,
                      @Field("photo") photo:String?,
                      @Field("liaison") liaison:String?,
                      @Field("phone") phone:String?,
                      @Field("repairAddress") address:String?,
                      @Field("wxNo") wxNo:String?,
                      @Field("wxQrCode") wxQrCode:String?,
                      @Field("email") email:String?,
                      @Field("chargeTargetType") chargeTargetType:Int?,
                      @Field("money") money:Double?): Observable<BaseResponse<String>>


    /**
     * 售后上下架
     */
    @FormUrlEncoded
    @POST("cloudAftermarket/update")
    fun xiajiaShouhou(@Field("id") id:Int,
                      @Field("isOnline") isOnline:Int): Observable<BaseResponse<String>>


    /**
     * 云应用列表
     */
    @FormUrlEncoded
    @POST("cloudApply/list")
    fun yunyingyongList(@Field("page") page:Int,
                        @Field("type") type:Int?,
                        @Field("size") size:Int = PAGE_SIZE,
                        @Field("entryType") entryType:Int? = null,
                        @Field("userId") userId:Int? = null): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * 云应用详情
     */
    @FormUrlEncoded
    @POST("cloudApply/info")
    fun yunyingyongInfo(@Field("resourceId") resourceId:Int?): Observable<BaseResponse<DataInfoBean>>


    /**
     * 资讯列表
     */
    @FormUrlEncoded
    @POST("information/list")
    fun zixunList(@Field("entryType") entryType:Int?,
                  @Field("userId") userId:Int?,
                  @Field("page") page:Int,
                  @Field("type") type:Int?,
                  @Field("status") status:Int? = null,
                  @Field("size") size:Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * 资讯详情
     */
    @FormUrlEncoded
    @POST("information/info")
    fun zixunInfo(@Field("resourceId") resourceId:Int): Observable<BaseResponse<DataInfoBean>>


    /**
     * 发布资讯
     */
    @FormUrlEncoded
    @POST("information/create")
    fun fabuZixun(@Field("userId") userId:Int?,
                  @Field("title") title:String?,
                  @Field("content") content:String?,
                  @Field("photo") photo:String?,
                  @Field("type") type:Int?): Observable<BaseResponse<String>>


    /**
     * 平台介绍
     */
    @FormUrlEncoded
    @POST("platformIntro/list")
    fun pingtaijieshao(@Field("page") page:Int,
                       @Field("size") size:Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * 协议
     */
    @FormUrlEncoded
    @POST("protocol/info")
    fun getXieyi(@Field("type") type:Int): Observable<BaseResponse<XieyiBean>>


    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("feedback/create")
    fun fankui(@Field("content") content:String,
               @Field("picture") picture:String): Observable<BaseResponse<String>>


    /**
     * 发布数量统计
     */
    @FormUrlEncoded
    @POST("statistic/publishNum")
    fun fabuNumInfo(@Field("type") type:Int? = null): Observable<BaseResponse<FabuCollectNumInfo>>


    /**
     * 收藏数量统计
     */
    @FormUrlEncoded
    @POST("statistic/collectNum")
    fun collectNumInfo(@Field("type") type:Int? = null): Observable<BaseResponse<FabuCollectNumInfo>>


    /**
     * 增加浏览量
     */
    @FormUrlEncoded
    @POST("view/view")
    fun addViewNum(@Field("objectId") objectId: Int,
                   @Field("objectType") objectType: Int): Observable<BaseResponse<String>>


    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("comment/list")
    fun vodReplyList(@Field("commentId") commentId: Int,
                     @Field("page") page:Int,
                     @Field("size") size:Int = PAGE_SIZE_THREE): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * 主评论列表
     */
    @FormUrlEncoded
    @POST("comment/list")
    fun vodCommentList(@Field("objectId") objectId: Int,
                       @Field("objectType") objectType: Int,
                       @Field("page") page:Int,
                       @Field("size") size:Int = PAGE_SIZE,
                       @Field("type") type:Int = 0 ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * 发布评论、回复
     */
    @FormUrlEncoded
    @POST("comment/comment")
    fun addComment(@Field("objectId") objectId: Int,
                   @Field("replyId") replyId: Int,
                   @Field("content") content: String?,
                   @Field("ateId") ateId: String?,
                   @Field("objectType") objectType: Int): Observable<BaseResponse<DataInfoBean>>


    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("comment/deleteAll")
    fun deleteComment(@Field("ids") ids: Int): Observable<BaseResponse<String>>


    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("collect/collect")
    fun collectVod(@Field("objectId") objectId: Int,
                   @Field("objectType") objectType: Int): Observable<BaseResponse<ResultBean>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("praise/praise")
    fun likeVod(@Field("objectId") objectId: Int,
                @Field("objectType") objectType: Int,
                @Field("entryType") entryType: Int = 0 ): Observable<BaseResponse<ResultBean>>

    /**
     * 关注
     */
    @FormUrlEncoded
    @POST("user/care")
    fun careUser(@Field("hisId") hisId: Int,
                 @Field("hisType") hisType: Int?): Observable<BaseResponse<ResultBean>>


    /**
     * 消息
     */
    @FormUrlEncoded
    @POST("notice/simpleMsg")
    fun simpleNotifyList(@Field("page") page: Int = 1): Observable<BaseResponse<List<SimpleNotifyInfoBean>>>


    /**
     * 消息发送人
     */
    @FormUrlEncoded
    @POST("notice/list_user")
    fun getMessageUserInfo(@Field("ids") ids:String): Observable<BaseResponse<List<PersonInfoBean>>>


    /**
     * 数据字典
     */
    @FormUrlEncoded
    @POST("dataDict/list")
    fun getDataInfo(@Field("type") type: Int): Observable<BaseResponse<List<KindInfoBean>>>


    /**
     * 查看信息支付
     */
    @FormUrlEncoded
    @POST("payment/lookEntityPay")
    fun payLookInfo(@Field("objectId") objectId: Int?,
                    @Field("type") type: Int?,
                    @Field("paymentType") paymentType: Int?
    ): Observable<BaseResponse<String>>


}
