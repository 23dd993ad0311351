/*
 * Declares the school portal's HTTP endpoints for Retrofit, which generates the implementation;
 * RetrofitClient creates it, and each relative path is resolved against the configured base URL. A
 * method only builds an unexecuted Call, which the caller runs with execute or enqueue. Gson
 * parses the reply into the named model, or into generic maps, lists, strings or numbers where the
 * type is Any. Requests are GETs with path segments, url-encoded forms, one raw body, or multipart
 * posts mixing text parts with files, and RetrofitClient's interceptor adds the bearer token.
 */
package com.selmevel.wesmart.retrofit

import com.selmevel.wesmart.LeaveModel
import com.selmevel.wesmart.datamodel.AboutStudentModel
import com.selmevel.wesmart.datamodel.AllInOneModel
import com.selmevel.wesmart.datamodel.AssignmentModel
import com.selmevel.wesmart.datamodel.BroadcastModel
import com.selmevel.wesmart.datamodel.DailyAttendanceModel
import com.selmevel.wesmart.datamodel.DriverModel
import com.selmevel.wesmart.datamodel.Ebook
import com.selmevel.wesmart.datamodel.EventModel
import com.selmevel.wesmart.datamodel.FeesDetailsModel
import com.selmevel.wesmart.datamodel.FeesModel
import com.selmevel.wesmart.datamodel.FirebaseUserModel
import com.selmevel.wesmart.datamodel.HWSubmissionModel
import com.selmevel.wesmart.datamodel.HomeworkModel
import com.selmevel.wesmart.datamodel.HomeworkSubmitModel
import com.selmevel.wesmart.datamodel.ResultModel
import com.selmevel.wesmart.datamodel.StudentAttendanceModel
import com.selmevel.wesmart.datamodel.StudentModel
import com.selmevel.wesmart.datamodel.SubjectModel
import com.selmevel.wesmart.datamodel.TeacherModel

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path

interface RetrofitApi {

    /**
     * Each map entry becomes one url-encoded form field, and Retrofit throws while building the
     * request if a key or value is null.
     */
    @FormUrlEncoded
    @POST("backend/public/api/login")
    fun login(@FieldMap data:HashMap<String,String>) : Call<Any>

    /**
     * Student and teacher password changes share this form shape but post to separate paths, so
     * the caller picks the method by role.
     */
    @FormUrlEncoded
    @POST("backend/public/api/student/update-password")
    fun changePasswordStudent(@FieldMap data:HashMap<String,String>) : Call<Any>

    @FormUrlEncoded
    @POST("backend/public/api/teacher/update-password")
    fun changePasswordTeacher(@FieldMap data:HashMap<String,String>) : Call<Any>

    /**
     * Carries no identifier of its own; the only per-user data sent is the Authorization header
     * added by RetrofitClient.
     */
    @GET("backend/public/api/student/dashboard/allinoneapi")
    fun allInOne() : Call<AllInOneModel>

    @FormUrlEncoded
    @POST("backend/public/api/fcm/updatetoken")
    fun updateFCMToken(@FieldMap data:HashMap<String,String>) : Call<Any>

    /**
     * Retrofit percent-encodes a path value as a single segment, so an id of a/b is sent as a%2Fb
     * instead of adding a path level.
     */
    @GET("backend/public/api/aboutstudentbyteacher/{id}")
    fun aboutStudent(
        @Path("id") id: String
    ) : Call<AboutStudentModel>

    @GET("backend/public/api/studentattendanceinfo/{student_id}")
    fun getStudentAttendance(
        @Path("student_id") studentId: String
    ) : Call<StudentAttendanceModel>

    @GET("backend/public/api/schoolbroadcastsbyteacher/{id}")
    fun schoolBroadcast(
        @Path("id") id: String
    ): Call<List<BroadcastModel>>

    @GET("backend/public/api/schoolbroadcastsbystudent/{studentid}")
    fun studentBroadcast(
        @Path("studentid") id: String
    ): Call<List<BroadcastModel>>

    @GET("backend/public/api/student/subject/{classid}")
    fun studentSubject(
        @Path("classid") id: String
    ): Call<List<SubjectModel>>

    @GET("backend/public/api/getfeesByStudent/{id}")
    fun feesByStudent(
        @Path("id") id: String
    ): Call<List<FeesModel>>

    /**
     * Both values fill the path in URL order, id first and then student, so ids 12 and 40 give
     * .../fee/detail/12/40.
     */
    @GET("backend/public/api/student/student/fee/detail/{id}/{student}")
    fun feesDetailByStudent(
        @Path("id") id: String,
        @Path("student") studentId: String
    ): Call<FeesDetailsModel>

    @GET("backend/public/api/studentinfo/{id}")
    fun studentDetails(
        @Path("id") id: String
    ): Call<StudentModel>

    @GET("backend/public/api/teacherdetail/{id}")
    fun teacherDetails(
        @Path("id") id: String
    ): Call<TeacherModel>

    @GET("backend/public/api/school/driver/get")
    fun driverDetails(): Call<DriverModel>

    @GET("backend/public/api/student/attendance/BySession")
    fun getAttendanceBySession(): Call<List<DailyAttendanceModel>>

    /**
     * The date string is inserted as given apart from percent-encoding, so callers must format it
     * as the server expects; a slash in it becomes %2F.
     */
    @GET("backend/public/api/classattendance/{date}")
    fun getAttendance(
        @Path("date") date: String
    ): Call<List<StudentModel>>

    /**
     * The values are typed String?, but Retrofit throws on a null value in a field map, so callers
     * must drop or fill null entries first.
     */
    @FormUrlEncoded
    @POST("backend/public/api/classattendance/create")
    fun postSingleAttendance(@FieldMap data:HashMap<String,String?>)
            : Call<Any>

    /**
     * The RequestBody bypasses the Gson converter and is sent exactly as given, so its media type
     * and content come from the caller.
     */
    @POST("backend/public/api/classattendance/createmany")
    fun postMultipleAttendance(@Body  params:RequestBody)
            : Call<Any>

    @GET("backend/public/api/student/teacherbyclass/{id}")
    fun teacherByClass(
            @Path("id") id: String
    ):Call<List<FirebaseUserModel>>

    @GET("backend/public/api/teacher/studentbyclass/{id}")
    fun studentByClass(
            @Path("id") id: String
    ):Call<List<FirebaseUserModel>>

    /**
     * Int path values are written with toString, so 7 gives .../chapters/7; all three e-book
     * endpoints parse into the same Ebook type.
     */
    @GET("backend/public/api/student/ebooks/chapters/{id}")
    fun eBookChapter(
            @Path("id") id: Int
    ): Call<Ebook>

    @GET("backend/public/api/student/ebooks/subjects")
    fun eBookSubject() : Call<Ebook>

    @GET("backend/public/api/student/ebooks/{id}")
    fun eBooks(
            @Path("id") id: Int
    ): Call<Ebook>

    @GET("backend/public/api/result/bystudent/{id}")
    fun studentResult(
            @Path("id") id: String
    ): Call<ResultModel>

    @GET("backend/public/api/student/homeworks/{student_id}")
    fun studentHomework(
            @Path("student_id") id: String
    ): Call<List<HomeworkModel>>

    @GET("backend/public/api/homeworks/{teacher_id}")
    fun teacherHomework(
            @Path("teacher_id") id: String
    ): Call<List<HomeworkModel>>

    /**
     * Retrofit binds path values by name rather than parameter order: hw_id fills the first
     * segment even though studentID is the first parameter.
     */
    @GET("backend/public/api/student/homework/sumbition/{hw_id}/{student_id}")
    fun studentHomeworkSubmit(
            @Path("student_id") studentID: String,
            @Path("hw_id") hwID: String
    ): Call<HomeworkSubmitModel>

    @FormUrlEncoded
    @POST("backend/public/api/student/homeworkseenbystudent")
    fun seenHomeworkStudent(@FieldMap data:HashMap<String,String>)
            : Call<Any>

    @Multipart
    @POST("backend/public/api/student/homework/submit")
    fun submitHomework(@PartMap params:Map<String,@JvmSuppressWildcards RequestBody>,
                       @Part file:List<MultipartBody.Part>)
            : Call<Any>

    /**
     * Int parts go through the Gson converter, so an id of 15 is sent as a part named id with body
     * 15 and a JSON content type.
     */
    @Multipart
    @POST("backend/public/api/student/homework/sumbitionfile/delete")
    fun deleteFileHomeworkSubmit(@Part("id") id:Int,@Part("studentid") studentId:Int)
            : Call<Any>

    @GET("backend/public/api/teacherbroadcasts/{schoolid}/{teacherid}")
    fun teacherBroadcast(
            @Path("schoolid") schoolId: String,
            @Path("teacherid") id: String
    )
            : Call<List<BroadcastModel>>

    /**
     * An array part expands into one part per element under the same name, so to = [3, 7] sends
     * two to[] parts with bodies 3 and 7.
     */
    @Multipart
    @POST("backend/public/api/teacherbroadcast/create")
    fun createBroadcast(
            @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part file: List<MultipartBody.Part>,
            @Part("to[]") to: Array<Int>
    )
            : Call<Any>

    /**
     * Uses the same part layout as createBroadcast, posted to the edit path.
     */
    @Multipart
    @POST("backend/public/api/teacherbroadcast/edit")
    fun editBroadcast(
            @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part file: List<MultipartBody.Part>,
            @Part("to[]") to: Array<Int>
    )
            : Call<Any>

    /**
     * Sends the id as the only multipart part, Gson-encoded like the other Int parts.
     */
    @Multipart
    @POST("backend/public/api/teacherbroadcast/delete")
    fun deleteBroadcast(
            @Part("id") id:Int
    )
            : Call<Any>

    @Multipart
    @POST("backend/public/api/teacherbroadcast/deletefile")
    fun deleteFileBroadcast(
            @Part("id") id: Int
    )
            : Call<Any>

    /**
     * submitable is sent as its own Gson-encoded part beside the map parts and files; editHomework
     * below uses the same layout.
     */
    @Multipart
    @POST("backend/public/api/homework/create")
    fun createHomework(
            @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part file: List<MultipartBody.Part>,
            @Part("submitable") isSubmitable: Int
    ): Call<Any>

    /**
     * Form fields use toString on Int, so id 5 and resubmitable 1 produce the body
     * id=5&resubmitable=1.
     */
    @FormUrlEncoded
    @POST("backend/public/api/homework/submition/status")
    fun hwResubmitStatusUpdate(
            @Field("id") id: Int,
            @Field("resubmitable") resubmitable: Int
    ): Call<Any>

    @Multipart
    @POST("backend/public/api/homework/edit")
    fun editHomework(
            @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part file: List<MultipartBody.Part>,
            @Part("submitable") isSubmitable: Int
    ): Call<Any>

    /**
     * Homework file deletion and homework deletion differ only in path, and each posts a single id
     * part.
     */
    @Multipart
    @POST("backend/public/api/homework/deletefile")
    fun deleteFileHomework(
            @Part("id") id: Int
    )
            : Call<Any>

    @Multipart
    @POST("backend/public/api/homework/delete")
    fun deleteHomework(
            @Part("id") id:Int
    )
            : Call<Any>

    /**
     * Path values fill the URL in the same order as the parameters, teacher first and then id.
     */
    @GET("backend/public/api/homework/submitions/{teacher}/{id}")
    fun hwSubmissionHomework(
            @Path("teacher") teacherId: String,
            @Path("id") hwID: String
    ): Call<List<HWSubmissionModel>>

    @GET("backend/public/api/teacherallsubjects/{id}")
    fun teacherSubject(
            @Path("id") id: String
    ): Call<List<SubjectModel>>

    /**
     * The map supplies ordinary fields, and to[] repeats once per array element with null elements
     * skipped, so [4, null, 9] sends to[]=4 and to[]=9 with the brackets percent-encoded.
     */
    @FormUrlEncoded
    @POST("backend/public/api/teacher/event/create")
    fun createEvent(
            @FieldMap data:Map<String,String>,
            @Field("to[]") to:Array<Int?>)
            : Call<Any>

    @Multipart
    @POST("backend/public/api/teacher/student/edit")
    fun updateStudentDetails(
            @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part file: MultipartBody.Part?
    ): Call<Any>

    @Multipart
    @POST("backend/public/api/teacher/student/edit")
    fun updateStudentDetails(
            @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Call<Any>

    /**
     * Pairs with the next overload just as updateStudentDetails does; a multipart request left
     * with no parts at all, from an empty map and a null file, fails to build.
     */
    @Multipart
    @POST("backend/public/api/teacher/student/create")
    fun createStudent(
            @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part file: MultipartBody.Part?
    ) : Call<Any>

    @Multipart
    @POST("backend/public/api/teacher/student/create")
    fun createStudent(
            @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ) : Call<Any>

    /**
     * Takes one non-null file part, whose part name and filename come from the MultipartBody.Part
     * the caller builds.
     */
    @Multipart
    @POST("backend/public/api/chat/attachment/create")
    fun chatAttachment(
        @Part file: MultipartBody.Part
    ) : Call<Any>

    /**
     * Accepts any Map<String,String>, unlike the HashMap parameters above, and each entry becomes
     * one form field.
     */
    @FormUrlEncoded
    @POST("backend/public/api/studentleaverequests/create")
    fun applyLeave(@FieldMap data:Map<String,String>) : Call<Any>

    /**
     * Teachers list leave requests by incharge id here, and students by their own id in the next
     * method; both parse into LeaveModel lists.
     */
    @GET("backend/public/api/leaverequestbyInchargeId/{id}")
    fun getTeacherLeave(
            @Path("id") id: String
    ): Call<List<LeaveModel>>

    @GET("backend/public/api/studentleaverequests/{id}")
    fun getStudentLeave(
            @Path("id") id: String
    ): Call<List<LeaveModel>>

    @FormUrlEncoded
    @POST("backend/public/api/studentleaverequests/updatestatus")
    fun leaveApproval(@FieldMap data:HashMap<String,String>) : Call<Any>

    /**
     * Sends the leave id as a single form field, such as id=3.
     */
    @FormUrlEncoded
    @POST("backend/public/api/studentleaverequests/delete")
    fun leaveDelete(@Field("id") id:Int) : Call<Any>

    @GET("backend/public/api/studentevents/{student_id}")
    fun studentEvent(
            @Path("student_id") id: String
    ): Call<List<EventModel>>

    @GET("backend/public/api/teacherevents/{teacher_id}")
    fun teacherEvent(
            @Path("teacher_id") id: String
    ): Call<List<EventModel>>

    /**
     * Sends no identifier besides the Authorization header, and the reply is parsed as a list of
     * AssignmentModel.
     */
    @GET("backend/public/api/papers")
    fun assignmentTeacher() : Call<List<AssignmentModel>>
}
