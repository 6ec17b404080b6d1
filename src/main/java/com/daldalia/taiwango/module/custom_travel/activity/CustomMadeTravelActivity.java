/*
 * Shows one custom-made travel plan and lets its owner edit it. onResume picks the data source
 * from the intent's "type" extra: types "1", "2" and "4" fetch the plan from the server by "id",
 * and type "3" is a preview built from a serialized TravelDataModel in the "data" extra. A
 * successful fetch replaces allData and then runs setUIType, setTopDate, menuChange and
 * journeyMenuChange in that order, so the owner flags and the day list are set before the panels
 * are rebuilt. The shared flags isUser, isMytravel, journeyType, isTravelNote and isNeedUpdate
 * carry state between clicks, dialogs, network callbacks and the next onResume. Notes are edited
 * in a dialog made by a static factory that keeps its text views in static fields, which
 * httpSendNote reads later. Each request signs its key parameters with GetSign and reads the same
 * ErrCode/ErrMsg/Response envelope, where code 0 means success and code 1 shows the server
 * message.
 */
package com.daldalia.taiwango.module.custom_travel.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.custom_travel.adapter.AllTravelMessageAdapter;
import com.daldalia.taiwango.module.custom_travel.adapter.TravelNoteAdapter;
import com.daldalia.taiwango.module.custom_travel.model.TravelDataModel;
import com.daldalia.taiwango.module.custom_travel.model.TravelDayNoteModel;
import com.daldalia.taiwango.module.home.eat.activity.EatInTaiwanDetialActivity;
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.module.home.homecompar.activity.HomeStayComparisonDetailActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.activity.ScenicRecommendListDetailActivity;
import com.daldalia.taiwango.module.member_center.login.model.LoginInfo;
import com.daldalia.taiwango.util.Base64Coder;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.Loger;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.PreferenceUtils;
import com.daldalia.taiwango.util.ZoomBitmap;
import com.daldalia.taiwango.view.MiListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制旅行
 */
public class CustomMadeTravelActivity extends BaseActivity {
    /**
     * Login singleton, set in onCreate. In the code here it is used only to hold the Base64 cover
     * image picked in preview mode (type "3"), because nothing is uploaded in that mode.
     */
    private LoginInfo info;
    /**
     * id comes from the "id" extra and is the travel id used for the detail request and the
     * evaluation screen. type comes from the "type" extra and selects the loading path in
     * onResume: "1", "2" and "4" load from the server, and "3" is the offline preview.
     */
    private String id, type;
    /**
     * Drives the public/hidden label in setTopDate. onResume sets it before any data is shown:
     * type "1" follows the "isOpen" extra, type "2" is always public and type "3" is always
     * hidden.
     */
    boolean travelIsPublic;
    /**
     * Both dialogs are rebuilt each time the note adapter reports a click, so at any moment they
     * belong to the day most recently clicked.
     */
    Dialog noteWrite, noteDelete;
    /**
     * When true, setUIType checks the note radio instead of the journey radio. sendNoteSuc sets it
     * before reloading, so the user stays on the notes tab after saving.
     */
    private boolean isTravelNote;
    @ViewInject(R.id.ll_travel_state)
    LinearLayout ll_travel_state;
    @ViewInject(R.id.ll_travel_group)
    LinearLayout ll_travel_group;
    @ViewInject(R.id.ll_all_travel_message)
    LinearLayout ll_all_travel_message;
    @ViewInject(R.id.ll_travel_note)
    MiListView ll_travel_note;
    @ViewInject(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @ViewInject(R.id.ll_travel_journey)
    LinearLayout ll_travel_journey;
    @ViewInject(R.id.sv_custom_made)
    ScrollView sv_custom_made;
    @ViewInject(R.id.top_bottom_layout)
    LinearLayout top_bottom_layout;
    @ViewInject(R.id.travel_state)
    TextView travel_state;
    @ViewInject(R.id.travel_public)
    TextView travel_public;
    @ViewInject(R.id.travel_data_img)
    ImageView travel_data_img;
    @ViewInject(R.id.travel_data_title)
    TextView travel_data_title;
    @ViewInject(R.id.travel_data_user_avatar)
    ImageView travel_data_user_avatar;
    @ViewInject(R.id.travel_data_user_name)
    TextView travel_data_user_name;
    @ViewInject(R.id.rb_travel_journey)
    RadioButton rb_travel_journey;
    @ViewInject(R.id.rb_travel_note)
    RadioButton rb_travel_note;
    @ViewInject(R.id.iv_message)
    ImageView iv_message;
    @ViewInject(R.id.tv_message)
    TextView tv_message;
    @ViewInject(R.id.iv_group)
    ImageView iv_group;
    @ViewInject(R.id.tv_group)
    TextView tv_group;
    @ViewInject(R.id.tv_number)
    TextView tv_number;
    @ViewInject(R.id.tv_custom_travel_address)
    TextView tv_custom_travel_address;
    @ViewInject(R.id.tv_custom_travel_time)
    TextView tv_custom_travel_time;
    private AllTravelMessageAdapter aAdapter;
    private TravelNoteAdapter noteAdapter;
    private List<TravelDayNoteModel> pandectList;
    /**
     * These static fields are written by showInfoDialog each time a note dialog is built, and
     * httpSendNote and the delete confirm read them. They therefore always point at the views of
     * the newest dialog.
     */
    private static TextView et_note_title;
    private static TextView et_note_content;
    /**
     * Starts as an empty model so that code running before the first response has an object to
     * read. Each successful detail response replaces it, and in preview mode it is replaced from
     * the intent.
     */
    private TravelDataModel allData = new TravelDataModel();
    /**
     * True when the plan's user_id equals the logged-in user's id, as decided in setUIType. It
     * selects the owner layout of the group panel and is passed to the member list screen.
     */
    boolean isUser;
    /**
     * onResume reloads only while this is true. It is cleared after a new cover is picked, so
     * coming back from the picker does not reload and overwrite the local image. The upload's
     * success dialog sets it back to true.
     */
    boolean isNeedUpdate = true;
    /**
     * True for the plan's owner and in preview mode. It is passed to TravelNoteAdapter.setType in
     * menuChange.
     */
    private boolean isMytravel;//我的定制旅行点击相当于点击的是自己的定制旅行,用于权限影响写笔记图片等,
    boolean haveGroup;
    String group_status;
    @ViewInject(R.id.change_travel_pic)
    TextView change_travel_pic;

    private ImageLoader loader;
    /**
     * Holds the cover picked in onActivityResult after it is rescaled; the same bitmap is shown
     * and then encoded.
     */
    private Bitmap upbitmap;

    /**
     * Values for journeyType, which records the sub-panel shown under the journey tab: the day
     * overview (PANDECT) or the group panel (GROUP). A reload redraws whichever one is stored.
     */
    private int PANDECT = 0, GROUP = 1;
    int journeyType = PANDECT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView_V and the title and side-button setters come from BaseActivity.
        // ViewUtils.inject must run before init, because init reads the injected views.
        setContentView_V(R.layout.activity_custom_made_travel_layout);
        ViewUtils.inject(this);
        setTitle_V("定制旅行");
        setLeftShow(1, R.drawable.img21);
        setRightShow(1, R.drawable.img02);
        backLeft_V();
        // The id must be read before any request, because httpGetTravelDetail signs and sends it.
        id = getIntent().getStringExtra("id");
        isTravelNote = false;
        // init runs before loader is assigned. It only builds the overview list, which does not
        // use loader; the group panel, which does use it, is drawn only after data arrives in
        // onResume.
        init();
        info = LoginInfo.getInstance();
        loader = ImageLoader.getInstance();
    }


    private void init() {
        type = getIntent().getStringExtra("type");
        // At this point the radio states come from the layout, because no data has been loaded
        // yet.
        menuChange();
        // pandectList is still null here, so the overview adapter starts without data. setTopDate
        // pushes the day list into it once the plan is loaded.
        journeyMenuChange(PANDECT);
    }

    /**
     * Rebuilds ll_bottom from scratch on every call and swaps the highlight between the two tabs.
     * PANDECT puts in a new list with a fresh AllTravelMessageAdapter. GROUP inflates the group
     * layout and chooses which buttons and blocks to show from isUser and allData's group status.
     */
    private void journeyMenuChange(int journeyType) {
        int yellow = getResources().getColor(R.color.yellow);
        if (journeyType == PANDECT) {
            ll_all_travel_message.setBackgroundResource(R.drawable.shape_tv_coner_yellow);
            iv_message.setBackgroundResource(R.drawable.img49);
            tv_message.setTextColor(Color.WHITE);
            ll_travel_group.setBackgroundResource(R.drawable.shape_tv_coner_allyellow);
            iv_group.setBackgroundResource(R.drawable.img50_1);
            tv_group.setTextColor(yellow);
            // Clearing first keeps exactly one child in the panel. Without it, each tab switch or
            // reload would stack another list under the old one.
            ll_bottom.removeAllViews();
            MiListView listView = new MiListView(this);
            // A new adapter is made on each call, so aAdapter always belongs to the list on
            // screen. setTopDate and checkScenic both go through aAdapter.
            aAdapter = new AllTravelMessageAdapter(this);
            aAdapter.setList(pandectList);
            // checkScenic receives the day and item positions when an itinerary entry is tapped.
            aAdapter.setBackcall(checkScenic);
            listView.setAdapter(aAdapter);
            ll_bottom.addView(listView);
            sv_custom_made.smoothScrollBy(0, 0);
        } else if (journeyType == GROUP) {
            // In preview mode the group panel is not built and only a notice is shown. When called
            // from onClick, journeyType has already been set to GROUP, so the old panel stays on
            // screen.
            if ("3".equals(type)) {
                DialogUtil.showInfoDialog(this, "提示", "亲,预览界面无法查看组团哦!").show();
            } else {
                ll_all_travel_message.setBackgroundResource(R.drawable.shape_tv_coner_allyellow);
                iv_message.setBackgroundResource(R.drawable.img49_1);
                tv_message.setTextColor(yellow);
                ll_travel_group.setBackgroundResource(R.drawable.shape_tv_coner_yellow);
                iv_group.setBackgroundResource(R.drawable.img50);
                tv_group.setTextColor(Color.WHITE);
                ll_bottom.removeAllViews();
                // The group layout is inflated with the application context and no parent.
                // ll_bottom.addView attaches it below before any visibility is changed.
                LinearLayout view = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.group, null);
                LinearLayout ll_group_public_button = (LinearLayout) view.findViewById(R.id.ll_group_public_button);
                LinearLayout no_user_send_travel = (LinearLayout) view.findViewById(R.id.no_user_send_travel);
                LinearLayout is_user_send_travel = (LinearLayout) view.findViewById(R.id.is_user_send_travel);
                LinearLayout ll_group_info = (LinearLayout) view.findViewById(R.id.ll_group_info);
                TextView already_to_create_group = (TextView) view.findViewById(R.id.already_to_create_group);
                TextView already_to_regist = (TextView) view.findViewById(R.id.already_to_regist);
                TextView end_of_group = (TextView) view.findViewById(R.id.end_of_group);
                TextView select_regeister = (TextView) view.findViewById(R.id.select_regeister);
                LinearLayout group_people = (LinearLayout) view.findViewById(R.id.group_people);
                LinearLayout group_menber_title = (LinearLayout) view.findViewById(R.id.group_menber_title);
                TextView group_people_wu = (TextView) view.findViewById(R.id.group_people_wu);

                ll_bottom.addView(view);
                // Owner layout. An empty group status means no group exists, so only the create
                // button is shown and it is wired to groupListener. Any other status shows the
                // group details, the member header and the member row.
                if (isUser) {
                    no_user_send_travel.setVisibility(View.GONE);
                    is_user_send_travel.setVisibility(View.VISIBLE);

                    if (allData.getGroup_status().equals("")) {
                        already_to_create_group.setVisibility(View.VISIBLE);
                        ll_group_info.setVisibility(View.GONE);
                        select_regeister.setVisibility(View.GONE);
                        end_of_group.setVisibility(View.GONE);
                        already_to_regist.setVisibility(View.GONE);
                        group_people.setVisibility(View.GONE);
                        group_menber_title.setVisibility(View.GONE);
                        already_to_create_group.setOnClickListener(groupListener);
                    } else {
                        already_to_create_group.setVisibility(View.GONE);
                        ll_group_info.setVisibility(View.VISIBLE);
                        group_menber_title.setVisibility(View.VISIBLE);
                        group_people.setVisibility(View.VISIBLE);
                        TextView group_info_num = (TextView) view.findViewById(R.id.group_info_num);
                        // Each detail line adds an empty string when group_info is null. The
                        // recruitment period is built as begin date, "~", end date.
                        group_info_num
                                .setText("组团人数：" + (allData.getGroup_info() == null ? "" : allData.getGroup_info().getRenshu().toString()));
                        TextView group_info_gender = (TextView) view.findViewById(R.id.group_info_gender);
                        group_info_gender.setText("组团性别：" + (allData.getGroup_info() == null ? "" : allData.getGroup_info().getGender().toString()));
                        TextView group_info_time = (TextView) view.findViewById(R.id.group_info_time);
                        group_info_time.setText("招募时间：" + (allData.getGroup_info() == null ? "" : allData.getGroup_info().getBegin_date().toString() + "~"
                                + allData.getGroup_info().getEnd_date().toString()));
                        TextView group_info_jh_time = (TextView) view.findViewById(R.id.group_info_jh_time);
                        group_info_jh_time.setText("集合时间：" + (allData.getGroup_info() == null ? "" : allData.getGroup_info().getJihe_time().toString()));
                        TextView group_info_jh_address = (TextView) view.findViewById(R.id.group_info_jh_address);
                        group_info_jh_address.setText("集合地点：" + (allData.getGroup_info() == null ? "" : allData.getGroup_info().getJihe_place().toString()));
                        TextView group_info_remark = (TextView) view.findViewById(R.id.group_info_remark);
                        group_info_remark
                                .setText("备注：" + (allData.getGroup_info() == null ? "无" : (allData.getGroup_info().getRemark() == null ? "无" : allData.getGroup_info().getRemark())));

                        // For the owner, "招募中" and "已满员" both show the member list button and the
                        // end-group button. "已结束" hides the end button, so only the member list
                        // remains.
                        if (allData.getGroup_status().equals("招募中")) {
                            select_regeister.setVisibility(View.VISIBLE);
                            end_of_group.setVisibility(View.VISIBLE);
                            already_to_regist.setVisibility(View.GONE);
                            end_of_group.setOnClickListener(groupListener);
                        } else if (allData.getGroup_status().equals("已满员")) {
                            select_regeister.setVisibility(View.VISIBLE);
                            end_of_group.setVisibility(View.VISIBLE);
                            already_to_regist.setVisibility(View.GONE);
                            end_of_group.setOnClickListener(groupListener);
                        } else if (allData.getGroup_status().equals("已结束")) {
                            select_regeister.setVisibility(View.VISIBLE);
                            end_of_group.setVisibility(View.GONE);
                            already_to_regist.setVisibility(View.GONE);
                        }

                    }
                } else if (allData.getGroup_status().equals("")) {
                    no_user_send_travel.setVisibility(View.VISIBLE);
                    is_user_send_travel.setVisibility(View.GONE);
                } else {
                    no_user_send_travel.setVisibility(View.GONE);
                    is_user_send_travel.setVisibility(View.VISIBLE);
                    already_to_create_group.setVisibility(View.GONE);
                    ll_group_info.setVisibility(View.VISIBLE);
                    group_people.setVisibility(View.VISIBLE);
                    TextView group_info_num = (TextView) view.findViewById(R.id.group_info_num);
                    group_info_num
                            .setText("组团人数：" + (allData.getGroup_info() == null ? "" : allData.getGroup_info().getRenshu().toString()));
                    TextView group_info_gender = (TextView) view.findViewById(R.id.group_info_gender);
                    group_info_gender.setText("组团性别：" + (allData.getGroup_info() == null ? "" : allData.getGroup_info().getGender().toString()));
                    TextView group_info_time = (TextView) view.findViewById(R.id.group_info_time);
                    group_info_time.setText("招募时间：" + (allData.getGroup_info() == null ? "" : allData.getGroup_info().getBegin_date().toString() + "~"
                            + allData.getGroup_info().getEnd_date().toString()));
                    TextView group_info_jh_time = (TextView) view.findViewById(R.id.group_info_jh_time);
                    group_info_jh_time.setText("集合时间：" + (allData.getGroup_info() == null ? "" : allData.getGroup_info().getJihe_time().toString()));
                    TextView group_info_jh_address = (TextView) view.findViewById(R.id.group_info_jh_address);
                    group_info_jh_address.setText("集合地点：" + (allData.getGroup_info() == null ? "" : allData.getGroup_info().getJihe_place().toString()));
                    TextView group_info_remark = (TextView) view.findViewById(R.id.group_info_remark);
                    group_info_remark
                            .setText("备注：" + (allData.getGroup_info() == null ? "无" : (allData.getGroup_info().getRemark() == null ? "无" : allData.getGroup_info().getRemark())));

                    if (allData.getGroup_status().equals("招募中")) {
                        select_regeister.setVisibility(View.VISIBLE);
                        end_of_group.setVisibility(View.GONE);
                        already_to_regist.setVisibility(View.VISIBLE);
                        already_to_regist.setOnClickListener(groupListener);
                    } else if (allData.getGroup_status().equals("已满员")) {
                        select_regeister.setVisibility(View.VISIBLE);
                        end_of_group.setVisibility(View.GONE);
                        already_to_regist.setVisibility(View.GONE);
                    } else if (allData.getGroup_status().equals("已结束")) {
                        select_regeister.setVisibility(View.VISIBLE);
                        end_of_group.setVisibility(View.GONE);
                        already_to_regist.setVisibility(View.GONE);
                    }
                }
                // The member-list listener is attached in every branch, including those where
                // select_regeister stays hidden.
                select_regeister.setOnClickListener(groupListener);
                // At most four applicants are drawn. For example, a list of six shows entries 0 to
                // 3. A null or empty list shows the empty notice instead.
                if (allData.getGroup_applist() != null && allData.getGroup_applist().size() > 0) {
                    group_people_wu.setVisibility(View.GONE);
                    group_people.removeAllViews();
                    // show at most four members
                    for (int i = 0; i < (allData.getGroup_applist().size() > 4 ? 4 : allData.getGroup_applist().size()); i++) {
                        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
                                R.layout.travel_group_people, null);
                        ImageView group_people_iv = (ImageView) linearLayout.findViewById(R.id.group_people_iv);
                        TextView group_people_tv = (TextView) linearLayout.findViewById(R.id.group_people_tv);
                        // Avatars load asynchronously through the shared ImageLoader. This is why
                        // loader must be set before the group panel is drawn.
                        loader.displayImage(allData.getGroup_applist().get(i).getUser_avatar().toString(), group_people_iv);
                        group_people_tv.setText(allData.getGroup_applist().get(i).getUser_name().toString());
                        group_people.addView(linearLayout);
                    }
                } else {
                    group_people_wu.setVisibility(View.VISIBLE);
                }
            }
            sv_custom_made.smoothScrollBy(0, 0);
        }
    }


    private void httpGetTravelDetail() {
        // The sign is computed over the same id that is sent as a query parameter. The two must
        // match value for value.
        List<NameValuePairSign> params = new ArrayList<NameValuePairSign>();
        params.add(new NameValuePairSign("id", id));
        String sign = GetSign.genPackageSign(params);

        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("id", id);
        requestParams.addQueryStringParameter("sign", sign);

        HttpUtilsSingle.doGet(this, true, "https://api.travelhub.example/api/Travel/GetTravelDetail", requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result.toString();

                try {
                    JSONObject jsonobj = new JSONObject(json);
                    String Errcode = jsonobj.getString("ErrCode");
                    String Errmsg = jsonobj.getString("ErrMsg");
                    String Response = jsonobj.getString("Response");
                    Gson gson = new Gson();
                    // ErrCode arrives as a string and is turned into an int. 0 loads the plan, 1
                    // shows ErrMsg, and any other code is ignored with the screen left as it was.
                    switch (Integer.valueOf(Errcode)) {
                        case 0:
                            // The order matters. setUIType sets isUser and isMytravel before
                            // menuChange hands isMytravel to the note adapter and before
                            // journeyMenuChange reads isUser. setTopDate refreshes pandectList
                            // before journeyMenuChange builds a new overview adapter from it.
                            allData = gson.fromJson(Response, TravelDataModel.class);
                            setUIType();
                            setTopDate();
                            menuChange();
                            journeyMenuChange(journeyType);
                            break;
                        case 1:
                            DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", Errmsg).show();
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A network failure shows a dialog only, and allData keeps its earlier contents.
                DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", "获取数据失败,请检查网络").show();

            }
        }

        );
    }

    /**
     * Fills the header from allData and copies the day list into pandectList and the current
     * overview adapter. It needs aAdapter to exist, which init guarantees.
     */
    public void setTopDate() {
        travel_data_title.setText(allData.getTitle().toString());
        if (travelIsPublic) {
            travel_public.setText("公开");
        } else {
            travel_public.setText("隐藏");
        }
        // Only the preview (type "3") hides the group state label.
        if (type.equals("3")) {
            travel_state.setVisibility(View.GONE);
        } else {
            travel_state.setVisibility(View.VISIBLE);
        }
        // Without an image URL the built-in placeholder drawable is shown instead of calling the
        // loader.
        if (allData.getImg_url() == null) {
            travel_data_img.setImageResource(R.drawable.img64);
        } else {
            loader.displayImage(allData.getImg_url().toString(), travel_data_img);
        }
        loader.displayImage(allData.getUser_avatar(), travel_data_user_avatar);
        travel_data_user_name.setText("来自："
                + (allData.getUser_name() == null ? "" : allData.getUser_name().toString()));
        // The comment count is normalised before display: null, "" and the literal text "null" all
        // become "0". For example, "null" shows as "(0)" and "12" shows as "(12)".
        String evaNum = allData.getCmt_count();
        if (evaNum == null) {
            evaNum = "0";
        } else if (evaNum.equals("")) {
            evaNum = "0";
        } else if (evaNum.equals("null")) {
            evaNum = "0";
        }
        tv_number.setText("(" + evaNum + ")");
        // A null or empty place list shows the text "无" after the label instead of a blank.
        if (allData.getTravel_place() == null || allData.getTravel_place().equals("")) {
            tv_custom_travel_address.setText("游玩景点：无");
        } else {
            tv_custom_travel_address.setText("游玩景点：" + allData.getTravel_place());
        }
        tv_custom_travel_time.setText("行程日期：" + allData.getTravel_date().toString());
        group_status = allData.getGroup_status();

        // The same list object feeds the overview adapter here and, through allData, the note
        // adapter in menuChange.
        pandectList = allData.getTravel_daylist();
        aAdapter.setList(pandectList);
        aAdapter.notifyDataSetChanged();
    }

    /**
     * Works out ownership by comparing the plan's user_id with ExitApplication's current user id.
     * It then restores the tab selection from isTravelNote and shows the state row only when a
     * group status exists.
     */
    public void setUIType() {
        if (allData.getUser_id().equals(ExitApplication.getUser_id())) {
            isUser = true;
            isMytravel = true;
            // showTitle2 reveals the change-cover button for the owner. Both title variants show
            // the state row, which the check below may hide again, so this order must stay.
            showTitle2();
        } else {
            isUser = false;
            isMytravel = false;
            showTitle1();
        }
        if (allData.getGroup_info() == null) {
            haveGroup = false;
        } else {
            haveGroup = true;
        }
        if (isTravelNote) {
            rb_travel_journey.setChecked(false);
            rb_travel_note.setChecked(true);
        } else {
            rb_travel_journey.setChecked(true);
            rb_travel_note.setChecked(false);
        }
        // A non-empty group status is shown as text; an empty status hides the whole row.
        if (!allData.getGroup_status().equals("")) {
            ll_travel_state.setVisibility(View.VISIBLE);
            travel_state.setText(allData.getGroup_status().toString());
        } else {
            ll_travel_state.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        Log.i("================", "===============================type");
        // onResume runs on first show and on every return to this screen, so each return reloads
        // unless isNeedUpdate was cleared by the cover picker. A type outside "1" to "4" loads
        // nothing.
        if (isNeedUpdate) {
            if ("1".equals(type)) {
                // "0" in the "isOpen" extra means hidden. Any other value, including a missing
                // extra, counts as public.
                if ("0".equals(getIntent().getStringExtra("isOpen"))) {
                    travelIsPublic = false;
                } else {
                    travelIsPublic = true;
                }
                httpGetTravelDetail();
            } else if ("2".equals(type)) {
                httpGetTravelDetail();
                travelIsPublic = true;
            } else if ("4".equals(type)) {
                // Type "4" stores GROUP before the fetch, so the success handler opens the group
                // panel directly.
                rb_travel_journey.setChecked(true);
                journeyType = GROUP;
                httpGetTravelDetail();
            } else if ("3".equals(type)) {
                showTitle2();
                travelIsPublic = false;
                isMytravel = true;
                allData = (TravelDataModel) getIntent().getSerializableExtra("data");
                journeyType = PANDECT;
                travelIsPublic = false;
                setTopDate();
            }
        }
        super.onResume();
    }


    @Override
    @OnClick({R.id.ll_discuss, R.id.rb_travel_journey, R.id.rb_travel_note, R.id.ll_all_travel_message,
            R.id.ll_travel_group, R.id.change_travel_pic})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Opens the system content picker for an image. The crop extras ask for an 80x80
            // square returned inline as the "data" bitmap. Request code 2 is the one
            // onActivityResult handles.
            case R.id.change_travel_pic:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 80);
                intent.putExtra("outputY", 80);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_discuss:
                // Evaluations are blocked in preview. Otherwise the travel id, title and raw
                // comment count are passed on as they came from the server.
                if (type.equals("3")) {
                    DialogUtil.showInfoDialog(this, "提示", "预览界面无法查看评价!").show();
                } else {
                    Intent in = new Intent(this, UserEvaluateActivity.class);
                    in.putExtra("id", this.id);
                    in.putExtra("title", allData.getTitle());
                    in.putExtra("evanum", allData.getCmt_count());
                    startActivity(in);
                }
                break;
            case R.id.rb_travel_journey:
                rb_travel_journey.setChecked(true);
                rb_travel_note.setChecked(false);
                menuChange();
                break;
            case R.id.rb_travel_note:
                // In preview the note tab cannot be selected; the journey radio is re-checked so
                // the visible tab matches the content.
                if (type.equals("3")) {
                    DialogUtil.showInfoDialog(this, "提示", "预览界面无法创建或查看笔记!").show();
                    rb_travel_journey.setChecked(true);
                    rb_travel_note.setChecked(false);
                } else {
                    rb_travel_journey.setChecked(false);
                    rb_travel_note.setChecked(true);
                    menuChange();
                }
                break;
            // journeyType is stored before rebuilding, so a later reload in httpGetTravelDetail
            // redraws the same sub-panel.
            case R.id.ll_all_travel_message:
                journeyType = PANDECT;
                journeyMenuChange(journeyType);
                break;
            case R.id.ll_travel_group:
                journeyType = GROUP;
                journeyMenuChange(journeyType);
                break;
        }
    }

    /**
     * Non-owner header: the change-cover button is hidden.
     */
    public void showTitle1() {
        change_travel_pic.setVisibility(View.GONE);
        ll_travel_state.setVisibility(View.VISIBLE);
    }

    public void showTitle2() {
        change_travel_pic.setVisibility(View.VISIBLE);
        ll_travel_state.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the journey or the note container according to which radio is checked; if neither is
     * checked, nothing changes. The note branch builds a new TravelNoteAdapter on each call from
     * allData's current day list and the current isMytravel.
     */
    private void menuChange() {
        if (rb_travel_journey.isChecked()) {
            ll_travel_journey.setVisibility(View.VISIBLE);
            ll_travel_note.setVisibility(View.GONE);
        } else if (rb_travel_note.isChecked()) {
            noteAdapter = new TravelNoteAdapter(this);
            ll_travel_note.setVisibility(View.VISIBLE);
            ll_travel_journey.setVisibility(View.GONE);
            noteAdapter.setBackCall(backCall);
            noteAdapter.setType(isMytravel);
            noteAdapter.setList(allData.getTravel_daylist());
            ll_travel_note.setAdapter(noteAdapter);
            sv_custom_made.smoothScrollBy(0, 0);
        }
    }

    /**
     * Receives (day index, item index) from the overview adapter and looks up that day's plan
     * item. Item type "1", "2" and "3" open three different detail screens with the item id; any
     * other type does nothing. For example, (2, 0) opens the first item of the third day.
     */
    BackCall checkScenic = new BackCall() {
        @Override
        public void deal(int which, Object... obj) {
            int position = (Integer) obj[0];
            int cpos = (Integer) obj[1];
            List<TravelDayNoteModel> list = aAdapter.getList();
            String id = list.get(position).getDayplan_list().get(cpos).getItem_id();
            Intent intent = new Intent();
            if (list.get(position).getDayplan_list().get(cpos).getType().equals("1")) {
                intent.setClass(CustomMadeTravelActivity.this, ScenicRecommendListDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            } else if (list.get(position).getDayplan_list().get(cpos).getType().equals("2")) {
                intent.setClass(CustomMadeTravelActivity.this, HomeStayComparisonDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            } else if (list.get(position).getDayplan_list().get(cpos).getType().equals("3")) {
                intent.setClass(CustomMadeTravelActivity.this, EatInTaiwanDetialActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }
    };

    /**
     * Note actions from the note adapter. obj[0] is the day position, which is saved in a field so
     * the delete confirmation can still reach it. Both dialogs are built on every call, before the
     * switch on which.
     */
    BackCall backCall = new BackCall() {
        private int position;

        @Override
        public void deal(int which, Object... obj) {
            this.position = (Integer) obj[0];
            // The edit dialog is prefilled from the adapter's day entry, and the literal text
            // "null" for a title or content is shown as empty.
            noteWrite = CustomMadeTravelActivity.showInfoDialog(CustomMadeTravelActivity.this, "编辑笔记", "null".equals(noteAdapter.getList()
                            .get(position).getNote_title()) ? "" : noteAdapter.getList().get(position).getNote_title(),
                    "null".equals(noteAdapter.getList().get(position).getNote_content()) ? "" : noteAdapter.getList()
                            .get(position).getNote_content(), false, position);
            noteDelete = DialogUtil.showInfoDialog1(CustomMadeTravelActivity.this, "提示", "是否删除", "删除", "取消", new BackCall() {

                @Override
                public void deal(int which, Object[] obj) {
                    switch (which) {
                        case R.id.confirm:
                            // Clears the static title view, then posts a "del" request.
                            // httpSendNote sends an empty title and content for that day in this
                            // mode.
                            et_note_title.setText("");
                            httpSendNote(position, "del");
                            noteDelete.dismiss();
                            break;

                        default:
                            break;
                    }
                }
            });
            switch (which) {
                // Writing and adding both open the same edit dialog; only deletion asks for
                // confirmation.
                case R.id.ll_write_note:
                    noteWrite.show();
                    break;
                case R.id.ll_delete_note:
                    noteDelete.show();
                    break;
                case R.id.ll_add_note:
                    noteWrite.show();
                    break;

            }
        }
    };
    /**
     * A single Intent instance is shared by every click. setClass replaces the target on each
     * click, while extras put by earlier clicks stay on it.
     */
    View.OnClickListener groupListener = new View.OnClickListener() {
        Intent intent = new Intent();

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.already_to_create_group:
                    intent.setClass(CustomMadeTravelActivity.this, SetMessageCustomTravelActivity.class);
                    // The create button sends only the travel id to the group setup screen.
                    intent.putExtra("id", allData.getId());
                    startActivity(intent);
                    break;
                case R.id.select_regeister:
                    intent.setClass(CustomMadeTravelActivity.this, AllRegistGroupMemberActivity.class);
                    Bundle bundle = new Bundle();
                    // The member screen gets the whole plan model under the key "menber" together
                    // with isUser.
                    bundle.putSerializable("menber", allData);
                    intent.putExtras(bundle);
                    intent.putExtra("isUser", isUser);
                    startActivity(intent);
                    break;
                case R.id.end_of_group:
                    // An empty user id is treated as logged out. The code sets the "isMainToLogin"
                    // preference and opens MainFragmentActivity with index "3" instead of sending
                    // the request.
                    if(ExitApplication.getUser_id().equals("")){
                        intent.setClass(CustomMadeTravelActivity.this, MainFragmentActivity.class);
                        PreferenceUtils.setPrefBoolean(CustomMadeTravelActivity.this, "isMainToLogin", true);
                        intent.putExtra("index", "3");
                        startActivity(intent);
                    }else {
                        httpEndGroup();
                    }

                    break;
                case R.id.already_to_regist:
                    if(ExitApplication.getUser_id().equals("")){
                        intent.setClass(CustomMadeTravelActivity.this, MainFragmentActivity.class);
                        PreferenceUtils.setPrefBoolean(CustomMadeTravelActivity.this, "isMainToLogin", true);
                        intent.putExtra("index", "3");
                        startActivity(intent);
                    }else {
                        httpGroupAddMenber();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 是否结束组团请求
     */
    private void httpEndGroup() {
        // The group id falls back to an empty string when there is no group info. The same values
        // go into the sign and into the query.
        List<NameValuePairSign> params = new ArrayList<NameValuePairSign>();
        params.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
        params.add(new NameValuePairSign("group_id", allData.getGroup_info() == null ? "" : allData.getGroup_info().getId().toString()));

        String sign = GetSign.genPackageSign(params);

        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("user_id", ExitApplication.getUser_id());
        requestParams.addQueryStringParameter("group_id", allData.getGroup_info() == null ? "" : allData.getGroup_info().getId().toString());
        requestParams.addQueryStringParameter("sign", sign);

        HttpUtilsSingle.doGet(this, true, "https://api.travelhub.example/api/Travel/GetGroupClose", requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String json = arg0.result.toString();

                        try {
                            JSONObject jsonobj = new JSONObject(json);
                            String Errcode = jsonobj.getString("ErrCode");
                            String Errmsg = jsonobj.getString("ErrMsg");
                            String Response = jsonobj.getString("Response");
                            Gson gson = new Gson();
                            // Codes 0 and 1 both just show ErrMsg. The screen is not reloaded
                            // here, so the group state shown stays as it was until the next
                            // onResume.
                            switch (Integer.valueOf(Errcode)) {
                                case 0:
                                    DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", Errmsg).show();
                                    break;
                                case 1:
                                    DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", Errmsg).show();
                                    break;

                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", "获取数据失败,请检查网络").show();

                    }
                }

        );
    }

    /**
     * 加入组团的接口
     */
    private void httpGroupAddMenber() {
        // Signs user_id and group_id the same way as the end-group request, using the same
        // fallback of an empty group id.
        List<NameValuePairSign> params = new ArrayList<NameValuePairSign>();
        params.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
        params.add(new NameValuePairSign("group_id", allData.getGroup_info() == null ? "" : allData.getGroup_info().getId().toString()));

        String sign = GetSign.genPackageSign(params);

        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("user_id", ExitApplication.getUser_id());
        requestParams.addQueryStringParameter("group_id", allData.getGroup_info() == null ? "" : allData.getGroup_info().getId().toString());
        requestParams.addQueryStringParameter("sign", sign);

        HttpUtilsSingle.doGet(this, true, "https://api.travelhub.example/api/Travel/GetGroupApplyJoin", requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String json = arg0.result.toString();

                        try {
                            JSONObject jsonobj = new JSONObject(json);
                            String Errcode = jsonobj.getString("ErrCode");
                            String Errmsg = jsonobj.getString("ErrMsg");
                            String Response = jsonobj.getString("Response");
                            Gson gson = new Gson();
                            switch (Integer.valueOf(Errcode)) {
                                case 0:
                                    // On success, confirming the dialog calls onResume directly.
                                    // While isNeedUpdate is true that fetches the plan again and
                                    // redraws the member row.
                                    DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", Errmsg, new BackCall() {
                                        @Override
                                        public void deal(int which, Object... obj) {
                                            onResume();
                                        }
                                    }).show();
                                    break;
                                case 1:
                                    DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", Errmsg).show();
                                    break;

                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", "获取数据失败,请检查网络").show();

                    }
                }

        );
    }

    /**
     * Builds the centred, cancelable note editor from write_note_layout and stores its title and
     * content views in the static fields. The context must be a CustomMadeTravelActivity, because
     * the button listener casts it to call httpSendNote and to reach noteWrite.
     */
    public static Dialog showInfoDialog(final Context context, String tv_title, String et_title, String content, boolean istextView,
                                        final int position) {
        final Dialog dlg = new Dialog(context, R.style.noDialogTheme);
        RelativeLayout layout = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.write_note_layout, null);

        final TextView tvTite = (TextView) layout.findViewById(R.id.dlg_title);
        tvTite.setText(tv_title);
        et_note_title = ((TextView) layout.findViewById(R.id.et_note_title));
        et_note_content = ((TextView) layout.findViewById(R.id.et_note_content));
        et_note_title.setText(et_title);
        et_note_content.setText(content);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_note_send:
                        ((CustomMadeTravelActivity) context).httpSendNote(position, "write");
                        break;
                    case R.id.tv_note_control:
                        ((CustomMadeTravelActivity) context).noteWrite.dismiss();
                        break;

                    default:
                        break;
                }
            }
        };
        layout.findViewById(R.id.tv_note_send).setOnClickListener(listener);
        layout.findViewById(R.id.tv_note_control).setOnClickListener(listener);
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();

        lp.gravity = Gravity.CENTER;
        // Centre gravity is applied to the window attributes before the content view is set.
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);

        dlg.setContentView(layout);
        dlg.setCancelable(true);
        return dlg;
    }

    /**
     * 发送笔记
     */
    private void httpSendNote(int position, String type) {
        // In "del" mode empty strings are sent; otherwise title and content are read from the
        // static dialog views. Only user_id and day_id are signed and placed in the URL, while the
        // note text travels in the JSON body.
        String note_title = "";
        String note_content = "";
        if (type.equals("del")) {
            note_title = "";
            note_content = "";
        } else {
            note_title = et_note_title.getText().toString();
            note_content = et_note_content.getText().toString();
        }

        List<NameValuePairSign> params = new ArrayList<NameValuePairSign>();
        params.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
        // The day id is taken by position from allData's day list, which is the list the note
        // adapter was given in menuChange.
        params.add(new NameValuePairSign("day_id", allData.getTravel_daylist().get(position).getId()));

        String sign = GetSign.genPackageSign(params);
        String path = "https://api.travelhub.example/api/Travel/PostTravelDayNote?user_id=" + ExitApplication.getUser_id() + "&day_id="
                + allData.getTravel_daylist().get(position).getId() + "&sign=" + sign;
        JSONObject body = new JSONObject();
        try {
            body.put("note_title", note_title);
            body.put("note_content", note_content);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        HttpUtilsSingle.doPost(this, true, path, body, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result.toString();

                try {
                    JSONObject jsonobj = new JSONObject(json);
                    String Errcode = jsonobj.getString("ErrCode");
                    String Errmsg = jsonobj.getString("ErrMsg");
                    String Response = jsonobj.getString("Response");
                    Gson gson = new Gson();
                    switch (Integer.valueOf(Errcode)) {
                        case 0:
                            // Success passes sendNoteSuc, so the dialog's confirm button triggers
                            // the reload.
                            DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", Errmsg, sendNoteSuc).show();
                            break;
                        case 1:
                            DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", Errmsg).show();
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", "获取数据失败,请检查网络").show();

            }
        }

        );

    }

    /**
     * On confirm, sets isTravelNote so setUIType keeps the note tab selected after the reload,
     * fetches the plan again and closes the editor. The delete path also dismisses noteWrite, the
     * editor built alongside the delete dialog.
     */
    BackCall sendNoteSuc = new BackCall() {
        @Override
        public void deal(int which, Object... obj) {
            switch (which) {
                case R.id.confirm:
                    isTravelNote = true;
                    httpGetTravelDetail();
                    noteWrite.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2, the cover picker, is handled. A null result or a missing "data"
        // bitmap is logged and ignored.
        switch (requestCode) {
            case 2:
                if (data == null) {
                    Loger.e("text", "未获取到图片");
                } else {
                    if (data.getExtras() != null && data.getExtras().get("data") != null) {
                        upbitmap = (Bitmap) data.getExtras().get("data");
                        // Scales the bitmap toward about 50 KB of pixel memory. Dividing both
                        // sides by sqrt(size / 50) divides the pixel count by size / 50. For
                        // example, 200 KB gives a ratio of 4 and a scale of 2, so a 160x160 image
                        // becomes 80x80, about a quarter of the memory.
                        double sizeKb = CustomMadeTravelActivity.getBitmapSize(upbitmap);
                        double targetKb = 50;
                        double ratio = sizeKb / targetKb;
                        double scale = Math.sqrt(ratio);
                        Log.e("a", sizeKb + "");
                        Log.e("b", targetKb + "");
                        Log.e("c", ratio + "");
                        Log.e("d", scale + "");
                        upbitmap = ZoomBitmap.zoomImage(upbitmap, upbitmap.getWidth() / scale, upbitmap.getHeight() / scale);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The scaled bitmap is encoded as JPEG at quality 60 and then Base64
                        // encoded with line breaks. The same string is either uploaded or kept on
                        // LoginInfo.
                        upbitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                        byte[] buff = baos.toByteArray();
                        String file = new String(Base64Coder.encodeLines(buff));
                        travel_data_img.setImageBitmap(upbitmap);
                        // Cleared before the upload, so the onResume that follows the picker does
                        // not fetch the old cover over the new local one.
                        isNeedUpdate = false;
                        // Only a saved plan is uploaded. In preview mode the encoded image is
                        // stored on LoginInfo through setFile instead.
                        if (!"3".equals(type)) {
                            httpSendImg(file);
                            Loger.i("封面图片已更换");
                        } else {
                            info.setFile(file);
                        }
                    }
                }

                break;

            default:
                break;
        }

    }

    /**
     * Returns the bitmap's memory in whole kilobytes, using the most precise API the running SDK
     * offers: the allocation size from KitKat, the byte count from Honeycomb MR1, and otherwise
     * row bytes times height. Integer division truncates, so 51,199 bytes gives 49.
     */
    @SuppressLint("NewApi")
    public static int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount() / 1024;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount() / 1024;
        }
        // Pre HC-MR1
        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }

    /**
     * Only travel_id is signed and put in the URL; the Base64 image goes in the JSON body under
     * "img_url". Confirming the success dialog sets isNeedUpdate back to true, so the next
     * onResume fetches the plan again.
     */
    private void httpSendImg(String file) {
        List<NameValuePairSign> params = new ArrayList<NameValuePairSign>();
        params.add(new NameValuePairSign("travel_id", allData.getId()));

        String sign = GetSign.genPackageSign(params);
        String path = "https://api.travelhub.example/api/Travel/PostTravelImg?travel_id=" + allData.getId() + "&sign=" + sign;
        JSONObject body = new JSONObject();
        try {
            body.put("img_url", file);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtilsSingle.doPost(this, true, path, body, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result.toString();

                try {
                    JSONObject jsonobj = new JSONObject(json);
                    String Errcode = jsonobj.getString("ErrCode");
                    String Errmsg = jsonobj.getString("ErrMsg");
                    String Response = jsonobj.getString("Response");
                    Gson gson = new Gson();
                    switch (Integer.valueOf(Errcode)) {
                        case 0:
                            DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", Errmsg, new BackCall() {

                                @Override
                                public void deal(int which, Object... obj) {
                                    isNeedUpdate = true;
                                }
                            }).show();
                            break;
                        case 1:
                            // On code 1 the dialog has no callback, so isNeedUpdate stays false
                            // and the local cover stays on screen across later onResume calls.
                            DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", Errmsg).show();
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                DialogUtil.showInfoDialog(CustomMadeTravelActivity.this, "提示", "获取数据失败,请检查网络").show();

            }
        }

        );

    }
}
