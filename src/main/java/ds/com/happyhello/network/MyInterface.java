/*
 * Declares the server API's HTTP endpoints for Retrofit, which turns each method into a request.
 * Annotation paths are resolved against the base URL given to the Retrofit builder. Body maps are
 * serialized by the configured converter. Each method returns an unexecuted Call. A Call sends
 * nothing until execute or enqueue is invoked, and each instance runs only once, so clone it to
 * retry.
 */
package ds.com.happyhello.network;

import ds.com.happyhello.pojo.AcceptEventResponse;
import ds.com.happyhello.pojo.AddEventResponse;
import ds.com.happyhello.pojo.BadgeCountResponse;
import ds.com.happyhello.pojo.BlockListingResponse;
import ds.com.happyhello.pojo.BlockUserResponse;
import ds.com.happyhello.pojo.DeleteEventResponse;
import ds.com.happyhello.pojo.DraftEventResponse;
import ds.com.happyhello.pojo.EventDetailResponse;
import ds.com.happyhello.pojo.EventsResponse;
import ds.com.happyhello.pojo.ForgotPasswordResponse;
import ds.com.happyhello.pojo.GuestInviteResponse;
import ds.com.happyhello.pojo.GuestListResponse;
import ds.com.happyhello.pojo.InviteFriendsResponse;
import ds.com.happyhello.pojo.LoginResponse;
import ds.com.happyhello.pojo.LogoutResponse;
import ds.com.happyhello.pojo.MessageListResponse;
import ds.com.happyhello.pojo.MessageSendResponse;
import ds.com.happyhello.pojo.NotAttendingResponse;
import ds.com.happyhello.pojo.PastEventResponse;
import ds.com.happyhello.pojo.PrivacyResponse;
import ds.com.happyhello.pojo.ProfileResponse;
import ds.com.happyhello.pojo.RegionData;
import ds.com.happyhello.pojo.RegisteredContactsResponse;
import ds.com.happyhello.pojo.RemoveGuestResponse;
import ds.com.happyhello.pojo.ResetPassword;
import ds.com.happyhello.pojo.SignupResponse;
import ds.com.happyhello.pojo.TnCResponse;
import ds.com.happyhello.pojo.TrashResponse;
import ds.com.happyhello.pojo.UnblockUserResponse;
import ds.com.happyhello.pojo.UpdateProfileResponse;
import ds.com.happyhello.pojo.UpdateTokenResponse;
import ds.com.happyhello.pojo.VerifyOtpResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Implementations come from Retrofit.create; the interface has no fields, so it keeps no state
 * between calls.
 */
public interface MyInterface {

    /**
     * Map keys become the top-level field names of the body; this signature does not fix which
     * keys the server expects, so callers must match the server.
     */
    @POST("users")
    Call<SignupResponse> SIGNUP_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("users/login")
    Call<LoginResponse> LOGIN_RESPONSE_CALL(@Body Map<String,Object> post);

    /**
     * Sends an empty POST and parses the reply into the same type as LOGOUT_RESPONSE_CALL.
     */
    @POST("users/delete")
    Call<LogoutResponse> DELETE_RESPONSE_CALL();

    /**
     * Posts to the same path as INVITE_FRIENDS_RESPONSE_CALL; the two differ only in the type the
     * response is parsed into.
     */
    @POST("events/guestinvite")
    Call<GuestInviteResponse> GUEST_INVITE_RESPONSE_CALL(@Body Map<String, Object> post);

    /**
     * The leading slash makes Retrofit resolve this against the host root of the base URL,
     * dropping its path part, unlike the relative paths around it.
     */
    @GET("/json")
    Call<RegionData> REIGON_CALL();

    @POST("users/verifyotp")
    Call<VerifyOtpResponse> VERIFY_OTP_RESPONSE_CALL(@Body Map<String, Object> post);


    /**
     * Each map entry becomes a form part named by its key; a null key or value is rejected when
     * the request is built, while a null image part is simply left out.
     */
    @Multipart
    @POST("users/updateprofile")
    Call<UpdateProfileResponse> UPDATE_PROFILE_RESPONSE_CALL(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part image);

    /**
     * Same multipart shape and response type as ADD_EVENT_RESPONSE_CALL, but posted to the edit
     * path.
     */
    @Multipart
    @POST("events/edit")
    Call<AddEventResponse> UPDATE_EVENT_RESPONSE_CALL(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part image);

    @POST("events/index")
    Call<EventsResponse> EVENTS_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("events/view")
    Call<EventDetailResponse> EVENT_DETAIL_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("events/accept")
    Call<AcceptEventResponse> ACCEPT_EVENT_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("events/notattending")
    Call<NotAttendingResponse> NOT_ATTENDING_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("events/trash")
    Call<TrashResponse> TRASH_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("events/pastevent")
    Call<PastEventResponse> PAST_EVENT_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("events/draft")
    Call<DraftEventResponse> DRAFT_EVENT_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("events/delete")
    Call<DeleteEventResponse> DELETE_EVENT_RESPONSE_CALL(@Body Map<String, Object> post);

    /**
     * The image part carries its own form name and file name, so how it is built, for example with
     * MultipartBody.Part.createFormData, decides which field the server sees.
     */
    @Multipart
    @POST("events")
    Call<AddEventResponse> ADD_EVENT_RESPONSE_CALL(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part image);

    @POST("events/guestinvite")
    Call<InviteFriendsResponse> INVITE_FRIENDS_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("users/guest")
    Call<GuestListResponse> GUEST_LIST_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("users/updateDevice")
    Call<UpdateTokenResponse> UPDATE_TOKEN_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("users/profile")
    Call<ProfileResponse> PROFILE_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("events/totalUnreadEvents")
    Call<BadgeCountResponse> BADGE_COUNT_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("users/contacts")
    Call<RegisteredContactsResponse> REGISTERED_CONTACTS_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("users/removeguest")
    Call<RemoveGuestResponse> REMOVE_GUEST_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("users/blockusers")
    Call<BlockListingResponse> BLOCK_LISTING_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("users/block")
    Call<BlockUserResponse> BLOCK_USER_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("users/unblock")
    Call<UnblockUserResponse> UNBLOCK_USER_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("users/logout")
    Call<LogoutResponse> LOGOUT_RESPONSE_CALL();

    @POST("messages/getMessage")
    Call<MessageListResponse> GET_MESSAGES(@Body Map<String, Object> post);

    @POST("messages/send")
    Call<MessageSendResponse> SEND_MESSAGE(@Body Map<String, Object> post);

    @POST("users/forgot")
    Call<ForgotPasswordResponse> FORGOT_PASSWORD_RESPONSE_CALL(@Body Map<String, Object> post);

    @POST("users/resetpassword")
    Call<ResetPassword> RESET_PASSWORD_CALL(@Body Map<String, Object> post);

    /**
     * Plain GETs with no parameters; the two differ only in path and response type.
     */
    @GET("pages/terms")
    Call<TnCResponse> TNC_RESPONSE_CALL();

    @GET("pages/privacy")
    Call<PrivacyResponse> PRIVACY_RESPONSE_CALL();
}
