/*
 * Shows a ranking screen with three tabs: the first lists locally stored scores read from the
 * "TitlePreference" preferences, and the other two fetch a ranking from a REST service for the
 * chosen interval and country code. onCreate scales every widget from a 480x854 reference layout
 * using ratio_width and ratio_height, which the adapter's getView also reads when sizing list
 * columns. Tab changes and the four interval radio handlers both lead to populateRankingData,
 * which picks its target list from the current tab, as getCountry picks the country code. A tweet
 * button posts the stored high and daily scores on a background thread, or opens
 * PrepareRequestTokenActivity when not yet authenticated.
 */
package cross.field.StickRunner;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.crossfd.android.StickRunner.common.database.model.UserPointDto;
import com.crossfd.android.StickRunner.utility.RestWebServiceClient;
import com.crossfd.android.twitter.PrepareRequestTokenActivity;
import com.crossfd.android.twitter.TwitterUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Built on TabActivity so getTabHost returns the host from R.layout.ranking; the activity is its
 * own tab-change listener, so every tab switch runs onTabChanged.
 */
public class RankingActivity extends TabActivity implements TabHost.OnTabChangeListener{
	private SharedPreferences prefs;
	
	/**
	 * Pixel size of the default display, filled by getDisplaySize.
	 */
	public int disp_width;
	public int disp_height;
	/**
	 * Display size divided by the reference size; a 720x1280 screen gives 1.5 wide and about 1.499
	 * high.
	 */
	public float ratio_width;
	public float ratio_height;
	/**
	 * Reference screen size that all the layout constants below are written in; floats so the
	 * ratio division is not integer division.
	 */
	public static final float XPERIA_WIDTH =  480;
	public static final float XPERIA_HEIGHT =  854;
	
	/**
	 * These fields start at reference values and onCreate overwrites them with scaled ones; the
	 * matching constants keep the unscaled source values.
	 */
	private int radioGroup_interval_x = 0;
	private int radioGroup_interval_y = 0;
	private int radioGroup_interval_width = 480;
	private int radioGroup_interval_height = 70;
	public static final int REDIO_INTERVAL_X = 0;		//版位置
	public static final int REDIO_INTERVAL_Y = 0;		//版位置
	public static final int REDIO_INTERVAL_WIDTH =  480;
	public static final int REDIO_INTERVAL_HEIGHT =  70;
	
	/**
	 * Position and size of the linearLayout_Adlantis container, scaled the same way.
	 */
	private int adlantis_width = 480;
	private int adlantis_height = 100;
	private int adlantis_x = 0;
	private int adlantis_y = 70;
	public static final int ADLANTIS_X = 0;
	public static final int ADLANTIS_Y = 70;
	public static final int ADLANTIS_WIDTH = 480;
	public static final int ADLANTIS_HEIGHT = 100;
	
	/**
	 * Back button strip, placed at y 769 so it ends at the 854 reference height.
	 */
	private int back_width = 480;
	private int back_height = 85;
	private int back_x = 0;
	private int back_y = 769;
	public static final int BACK_X = 0;
	public static final int BACK_Y = 769;
	public static final int BACK_WIDTH = 480;
	public static final int BACK_HEIGHT = 85;
	
	/**
	 * Tab area from y 170 to 769, between the container above it and the back strip.
	 */
	private int tabGroup_ranking_x = 0;
	private int tabGroup_ranking_y = 170;
	private int tabGroup_ranking_width = 480;
	private int tabGroup_ranking_height = 599;
	public static final int TAB_RANKING_X = 0;
	public static final int TAB_RANKING_Y = 170;
	public static final int TAB_RANKING_WIDTH =  480;
	public static final int TAB_RANKING_HEIGHT =  599;
	
	/**
	 * Column widths for one list row; getView rescales them from the constants on each call.
	 */
	private int list_number_width = 96;
	private int list_time_width = 144;
	private int list_name_width = 192;
	private int list_date_width = 288;
	private int list_country_width = 48;
	public static final int LIST_NUMBER_WIDTH =  96;
	public static final int LIST_TIME_WIDTH =  144;
	public static final int LIST_NAME_WIDTH =  192;
	public static final int LIST_DATE_WIDTH =  288;
	public static final int LIST_COUNTRY_WIDTH =  48;
	
	/**
	 * Same value as ViewGroup.LayoutParams.WRAP_CONTENT, used for row heights.
	 */
	public static final int WRAP_CONTENT = -2;
	

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // ステータスバー非表示
        Window window = getWindow(); 
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        //画面の解像度を取得　＆　比率取得
        getDisplaySize();
        getDisplayRatio();
        
        setContentView(R.layout.ranking);
        
        //ラジオボタングループ
        radioGroup_interval_x = REDIO_INTERVAL_X;
        // The multiply then int cast truncates; at ratio 1.5 the width 480 becomes 720.
        radioGroup_interval_x = (int)(radioGroup_interval_x*ratio_width);
        radioGroup_interval_y = REDIO_INTERVAL_Y;
        radioGroup_interval_y = (int)(radioGroup_interval_y*ratio_height);
        radioGroup_interval_width = REDIO_INTERVAL_WIDTH;
        radioGroup_interval_width = (int)(radioGroup_interval_width*ratio_width);
        radioGroup_interval_height = REDIO_INTERVAL_HEIGHT;
        radioGroup_interval_height = (int)(radioGroup_interval_height*ratio_height);
        
		RadioGroup radioGroup_interval = (RadioGroup)findViewById(R.id.radioGroup_interval);
		radioGroup_interval.setLayoutParams(new AbsoluteLayout.LayoutParams(radioGroup_interval_width,radioGroup_interval_height,radioGroup_interval_x,radioGroup_interval_y));
		// Checking daily here keeps a checked button for onTabChanged, which looks the checked id
		// up and calls getId on the result.
		radioGroup_interval.check(R.id.radioButton_daily);
		
		//ラジオボタン
		RadioButton buttonDefault = (RadioButton)findViewById(R.id.radioButton_daily);
		// Each of the four buttons takes a quarter of the group width, e.g. 720/4 = 180.
		buttonDefault.setLayoutParams(new RadioGroup.LayoutParams(radioGroup_interval_width/4,radioGroup_interval_height));

		View buttonWeekly = findViewById(R.id.radioButton_weekly);
		buttonWeekly.setLayoutParams(new RadioGroup.LayoutParams(radioGroup_interval_width/4,radioGroup_interval_height));
		
		View buttonMonthly = findViewById(R.id.radioButton_monthly);
		buttonMonthly.setLayoutParams(new RadioGroup.LayoutParams(radioGroup_interval_width/4,radioGroup_interval_height));
		
		View buttonAll = findViewById(R.id.radioButton_all);
		buttonAll.setLayoutParams(new RadioGroup.LayoutParams(radioGroup_interval_width/4,radioGroup_interval_height));
		
		//TabHost
        tabGroup_ranking_x = TAB_RANKING_X;
        tabGroup_ranking_x = (int)(tabGroup_ranking_x*ratio_width);
        tabGroup_ranking_y = TAB_RANKING_Y;
        tabGroup_ranking_y = (int)(tabGroup_ranking_y*ratio_height);
        tabGroup_ranking_width = TAB_RANKING_WIDTH;
        tabGroup_ranking_width = (int)(tabGroup_ranking_width*ratio_width);
        tabGroup_ranking_height = TAB_RANKING_HEIGHT;
        tabGroup_ranking_height = (int)(tabGroup_ranking_height*ratio_height);
        
		LinearLayout tabGroup_ranking = (LinearLayout)findViewById(R.id.tabGroup_ranking);
		tabGroup_ranking.setLayoutParams(new AbsoluteLayout.LayoutParams(tabGroup_ranking_width,tabGroup_ranking_height,tabGroup_ranking_x,tabGroup_ranking_y));
      
        TabHost tabs = getTabHost();
        // Set before addTab, so adding the first tab, which makes tab 0 current, already runs
        // onTabChanged; that is why the radio group is checked first.
        tabs.setOnTabChangedListener(this);
        // Inflating ranking_tab into the content view makes tab_private, tab_domestic and
        // tab_world exist for setContent.
        LayoutInflater.from(this).inflate(R.layout.ranking_tab, tabs.getTabContentView(), true);
        TabHost.TabSpec spec = tabs.newTabSpec("Private");  //タグのID
        spec.setIndicator("Private");  //タグに表示する文字列
        spec.setContent(R.id.tab_private);   //タブに対応する画面
        tabs.addTab(spec);
        spec = tabs.newTabSpec("Domestic");
        spec.setIndicator("Domestic");
        spec.setContent(R.id.tab_domestic);
        tabs.addTab(spec);
        spec = tabs.newTabSpec("World");
        spec.setIndicator("World");
        spec.setContent(R.id.tab_world);
        tabs.addTab(spec);
        // Tab 0 is the local list, so getCountry below returns the locale's country.
        tabs.setCurrentTab(0);
        
        //Adlantis
        adlantis_x = ADLANTIS_X;
        adlantis_x = (int)(adlantis_x*ratio_width);
        adlantis_y = ADLANTIS_Y;
        adlantis_y = (int)(adlantis_y*ratio_height);
        adlantis_width = ADLANTIS_WIDTH;
        adlantis_width = (int)(adlantis_width*ratio_width);
        adlantis_height = ADLANTIS_HEIGHT;
        adlantis_height = (int)(adlantis_height*ratio_height);
        
		LinearLayout adlantis = (LinearLayout)findViewById(R.id.linearLayout_Adlantis);
		adlantis.setLayoutParams(new AbsoluteLayout.LayoutParams(adlantis_width,adlantis_height,adlantis_x,adlantis_y));
		
		////Backボタン
        back_x = BACK_X;
        back_x = (int)(back_x*ratio_width);
        back_y = BACK_Y;
        back_y = (int)(back_y*ratio_height);
        back_width = BACK_WIDTH;
        back_width = (int)(back_width*ratio_width);
        back_height = BACK_HEIGHT;
        back_height = (int)(back_height*ratio_height);
        
		LinearLayout linearLayout_back = (LinearLayout)findViewById(R.id.linearLayout_back);
		linearLayout_back.setLayoutParams(new AbsoluteLayout.LayoutParams(back_width,back_height,back_x,back_y));
		
		Button buttonBack = (Button)findViewById(R.id.button_back);
		buttonBack.setLayoutParams(new LinearLayout.LayoutParams(back_width,back_height));
		
        List<RankingBean> ranking_area = new ArrayList<RankingBean>();
        
        // Local scores go into list_private; this list is filled only here.
        ListView list_area = null;
        list_area = (ListView)findViewById(R.id.list_private);
        
        //プレファレンスからとってくる
		SharedPreferences pref = getSharedPreferences("TitlePreference", Context.MODE_PRIVATE);
		float disp_score = -1;
		int number = 0;
		for(int i=0; i<100; i++){
			disp_score = pref.getFloat("Score"+i, -1);
			if((int)disp_score == -1)break;
			number++;
			// Name and date are empty, so setRanking's parse fails and these rows carry no date.
			ranking_area.add(setRanking(String.valueOf(number)+"   ","   "+String.valueOf((int)disp_score)+"m","","",getCountry()));
		}
		
        ListAdapter adapter_area = new ListAdapter(getApplicationContext(),ranking_area);
        if(list_area != null) {
        	list_area.setAdapter(adapter_area);   
        }
        TextView tub_sub = (TextView)findViewById(R.id.tab_sub);
        // Clears the rank label, which only the online tabs fill.
        tub_sub.setText("");
    }
    /**
     * 画面解像度取得
     */
    public void getDisplaySize(){
    	Display disp;
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        disp = wm.getDefaultDisplay();

        // Raw pixel width and height of the default display.
        disp_width = disp.getWidth();
        disp_height = disp.getHeight();
    }
    
    /**
     * 画面比率取得
     */
    public void getDisplayRatio(){
    	// Refreshes the size first, so this can be called on its own.
    	getDisplaySize();
        ratio_width = disp_width/XPERIA_WIDTH;
        ratio_height = disp_height/XPERIA_HEIGHT;
    }
    
    /**
     * ランキング情報格納
     */
    public RankingBean setRanking(String number, String time, String name, String date, String country) {
         RankingBean ranking = new RankingBean();
         ranking.setNumber(number);
         ranking.setTime(time);
         ranking.setName(name);
         // 変換フォーマット
         SimpleDateFormat formatReceive = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         SimpleDateFormat formatUpdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         try {
             Date dateReceived = formatReceive.parse(date);
             ranking.setDate(formatUpdate.format(dateReceived));
         } catch (ParseException e) {

         }
         ranking.setCountry(country);
         return ranking;
    }
    
    /**
     * Does nothing unless a "Name" is stored; otherwise calls the ranking service synchronously
     * with category, country code, user name and device id, fills the rank label, then fills the
     * list of the current tab.
     */
    private void populateRankingData(String category) {
    	//各国ごと　受信処理
    	String name;
    	TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    	SharedPreferences pref = getSharedPreferences("TitlePreference", Context.MODE_PRIVATE);
		name = pref.getString("Name","");
		int userRank;
		if(name.length()!=0){
			// Service address comes from the "Ranking.Url" preference, with the literal as
			// fallback.
			RestWebServiceClient restClient = new RestWebServiceClient(pref.getString("Ranking.Url", "http://203.0.113.10:8080/stickrunnerweb/get_ranking.rs"));
			Map<String, String> params = new HashMap<String, String>();
			params.put("category", category);
			params.put("country_code", getCountry());
			params.put("user_name", name);
			params.put("device_id", tel.getDeviceId());

			// 結果　JSON
			try {
				String response = restClient.webGet("",params);
				// The response must be a JSON object; any other value fails the cast and lands in
				// the catch below.
				Object json = new JSONTokener(response).nextValue();
				JSONObject object = (JSONObject) json;
			  
				// 自分の順位
				userRank = object.getInt("self_rank");
			  
				JSONArray arrayJson = object.getJSONArray("list_rank");
			  
				List<UserPointDto> list = new ArrayList<UserPointDto>();
				for (int i = 0; i < arrayJson.length(); i++) {
					  JSONObject obj = arrayJson.getJSONObject(i);
					  	// Each list_rank element is mapped to UserPointDto through Gson by its
					  	// JSON text.
					  	list.add(new Gson().fromJson(obj.toString(), UserPointDto.class));
					  	
					}
				
				//順位設定
				TextView tub_sub = (TextView)findViewById(R.id.tab_sub);
				// Suffix is "th" unless the rank is 1, 2 or 3, which get "st", "nd" and "rd"; rank
				// 5 shows "5th".
				if(userRank != -1){
					tub_sub.setText(String.valueOf(userRank)+"th");
					if(userRank == 1){
						tub_sub.setText(String.valueOf(userRank)+"st");
					}
					if(userRank == 2){
						tub_sub.setText(String.valueOf(userRank)+"nd");
					}
					if(userRank == 3){
						tub_sub.setText(String.valueOf(userRank)+"rd");
					}
				}
				if(userRank == -1){
					tub_sub.setText("");
				}

				//各国ごとのランキング表示
				int i=1;
				List<RankingBean> ranking_area = new ArrayList<RankingBean>();
				ListView list_area = null;
				// Tab 1 uses list_domestic and tab 2 list_world; on any other tab list_area stays
				// null and no adapter is attached.
				switch (getTabHost().getCurrentTab()) {
				case 1:
					list_area = (ListView)findViewById(R.id.list_domestic);
					break;
				case 2:
					list_area = (ListView)findViewById(R.id.list_world);
					break;
				}
				for(UserPointDto user:list){
					
					// Rows are numbered from 1 in response order; points are truncated to whole
					// metres, so 120.9 shows "120m".
					ranking_area.add(setRanking(String.valueOf(i++)+"   ","   "+String.valueOf((int)user.getUserPoint())+"m",user.getUserName(),user.getInsertTime(),user.getCountryCode()));
				}
				 ListAdapter adapter_area = new ListAdapter(getApplicationContext(),ranking_area);
		        if(list_area != null) {
		        	list_area.setAdapter(adapter_area);   
		        }
		        
			} //try
			catch(Exception e){
				showDialog(this, "Failure", "Connected failure");
			} //catch
		}         
    }
    
  //ダイアログ表示
    private static void showDialog(Context context, String title, String text) {
    	AlertDialog.Builder ad;
		ad = new AlertDialog.Builder(context);  
    	ad.setTitle(title);
    	ad.setMessage(text);
    	ad.setPositiveButton("OK",null);
    	ad.show();
	}
    
    /**
     * Tabs 0 and 1 give the country code of the configured locale, tab 2 gives "world", and any
     * other index gives null.
     */
    private String getCountry() {
     	//タブに応じて処理を変える　0:自端末 1:自国とってくる 2:世界とってくる
        Locale locale = null;
        String country = null;

    	switch (getTabHost().getCurrentTab()){

    	case 0:
    	     locale = getResources().getConfiguration().locale;
    	     country = locale.getCountry(); 
    		
    		break;
    	case 1:
    		locale = getResources().getConfiguration().locale;
    	    country = locale.getCountry(); 
    		
    		break;
    	case 2:
    		country = "world";
    		break;
    	default:break;
    	}
        return country;
        }
    
    //---------- 以下、タブの変更時に呼ばれるメソッド ----------
    /**
     * タブの変更時のセレクタ
     */
    @Override
    public void onTabChanged(String this_tag) {
    	String interval = "";
    	
    	//ラジオボタングループ取得
    	RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup_interval);
    	RadioButton radioButton = (RadioButton)findViewById(radioGroup.getCheckedRadioButtonId());
		//ボタンの識別
		switch (radioButton.getId()){
		case R.id.radioButton_daily:
			interval = "today";
			break;
		case R.id.radioButton_weekly:
			interval = "weekly";
			break;
		case R.id.radioButton_monthly:
			interval = "monthly";
			break;
		case R.id.radioButton_all:
			interval = "all";
			break;
		}
		
    	//タブの識別
    	switch (getTabHost().getCurrentTab()){
    	case 0:
    		//自端末で表示
    		TextView tv = (TextView)findViewById(R.id.tab_sub);
    		tv.setText("");
    		break;
    	case 1:
    		//自国のランキングのみ表示
    		populateRankingData(interval);
    		break;
    	case 2:
    		//世界のランキング表示
    		populateRankingData(interval);
    		break;
    	}  
    }
    
    
    //ログインボタンが押されたとき
    public void buttonLogin(View v){
    	// Starts the token activity for login.
    	Intent intent_login = new Intent(this, PrepareRequestTokenActivity.class);
		startActivity(intent_login);
    }
    
    //TweetButton押下時
    public void buttonTweet(View v){
    	//自己ベストとデイベストのスコア情報を取得
    	//自己ベストのスコア設定
    	int high_score, daily_score;
    	// Same store the local scores and daily record live in.
    	SharedPreferences pref = getSharedPreferences("TitlePreference",
			Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		// 以下日時の設定
		Date date = new Date();
		
		long yesterday = pref.getLong("Daily.Time", -1);
		// Whole days since the epoch in UTC; 1,000,000,000 ms gives day 11. When the stored day is
		// older, or absent at -1, the daily record is reset to -1 and the flag set, so a new day
		// shows a daily score of 0.
		long day = (long) Math.floor(date.getTime() / (24 * 60 * 60 * 1000));
		if (yesterday < day) {
			editor.putLong("Daily.Time", day);
			editor.putInt("Daily.Record", -1);
			editor.putBoolean("Daily.Flag", true);
			editor.commit();
		}
		
		// Score0 is the first row of the local list; a stored -1 or a missing key both end up as
		// 0.
		high_score = (int) pref.getFloat("Score0", 0);
		if(high_score == -1)high_score = 0;
		
		daily_score = pref.getInt("Daily.Record", 0);
		if(daily_score == -1)daily_score = 0;
		
    	// Authentication is read from the default shared preferences, not from TitlePreference.
    	if(TwitterUtils.isAuthenticated(prefs)){
			sendTweet("Android app\ufffduStick Runner\ufffdv, HighScore:" + high_score + "m , DailyScore:" + daily_score + "m , http://goo.gl/Z4e9I");
			
			// Shown as soon as the thread starts, not after the send has finished.
			Toast.makeText(getBaseContext(), "Tweeter Message Sent !!",
					Toast.LENGTH_SHORT).show();	
		}else{
			Intent intent_login = new Intent(this, PrepareRequestTokenActivity.class);
			startActivity(intent_login);
		}		
    }
    
    //ツイートする
	public void sendTweet(final String message){
		// The send runs off the calling thread; a failure is only printed and the caller is never
		// told.
		Thread t = new Thread() {
        	public void run() {
        		try {
        			TwitterUtils.sendTweet(prefs,message);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }				
        	}
        };;
        t.start();
	}
	
	//ツイートする
	public void sendTweet(){
		// Same as above with a fixed text.
		Thread t = new Thread() {
        	public void run() {
        		try {
        			TwitterUtils.sendTweet(prefs,"test003");
                } catch(Exception ex) {
                    ex.printStackTrace();
                }				
        	}
        };;
        t.start();
	}
    
    /**
     * The four radio handlers refetch only on tabs 1 and 2; on tab 0 a click changes nothing on
     * screen.
     */
    public void radioDaily (View v){
    	//タブに応じて処理を変える 1:自国のランキング 2:世界のランキング
    	switch (getTabHost().getCurrentTab()){
    	case 1:
    		populateRankingData("today");
    		break;
    	case 2:
    		populateRankingData("today");
    		break;
    	}  
    }
    
    public void radioWeekly (View v){
    	//タブに応じて処理を変える 1:自国のランキング 2:世界のランキング
    	switch (getTabHost().getCurrentTab()){
    	case 1:
    		populateRankingData("weekly");
    		break;
    	case 2:
    		populateRankingData("weekly");
    		break;
    	}  
    }
    
    public void radioMonthly (View v){
    	//タブに応じて処理を変える 1:自国のランキング 2:世界のランキング
    	switch (getTabHost().getCurrentTab()){
    	case 1:
    		populateRankingData("monthly");
    		break;
    	case 2:
    		populateRankingData("monthly");
    		break;
    	}  
    }
    
    public void radioAll (View v){
    	//タブに応じて処理を変える 1:自国のランキング 2:世界のランキング
    	switch (getTabHost().getCurrentTab()){
    	case 1:
    		populateRankingData("all");
    		break;
    	case 2:
    		populateRankingData("all");
    		break;
    	}  
    }
    
    /* ---------- 以下、ListViewに表示するデータのAdapter ---------- */  
    class ListAdapter extends ArrayAdapter<RankingBean> {    	
    	/**
    	 * Resource id 0 is passed to the super constructor because getView inflates R.layout.list
    	 * itself.
    	 */
    	private LayoutInflater mInflater;    	
    	public ListAdapter(Context context, List<RankingBean> objects) {       
    		super(context, 0, objects);   
    		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
    	}  

        @Override    
    	public View getView(int position, View convertView, ViewGroup parent) {    
            
    		// Widths are recomputed on every call from the constants; at ratio 1.5,
    		// LIST_DATE_WIDTH 288 becomes 432.
    		list_number_width = LIST_NUMBER_WIDTH;
    		list_number_width = (int)(list_number_width*ratio_width);
    		list_time_width = LIST_TIME_WIDTH;
    		list_time_width = (int)(list_time_width*ratio_width);
    		list_name_width = LIST_NAME_WIDTH;
    		list_name_width = (int)(list_name_width*ratio_width);
    		list_date_width = LIST_DATE_WIDTH;
    		list_date_width = (int)(list_date_width*ratio_width);
    		list_country_width = LIST_COUNTRY_WIDTH;
    		list_country_width = (int)(list_country_width*ratio_width);
    		
                        // A recycled row is reused as is; only a missing one is inflated.
                        if (convertView == null) {                       
                            convertView = mInflater.inflate(R.layout.list, null);  
                        } 
    		RankingBean ranking = getItem(position); 
    		// All five fields are rewritten, so nothing from a recycled row's earlier item
    		// remains.
    		if (ranking != null) {
    			TextView number = (TextView)convertView.findViewById(R.id.textView_number);
    			number.setText(ranking.getNumber()); 
    			number.setLayoutParams(new LinearLayout.LayoutParams(list_number_width,WRAP_CONTENT));

    			
    			TextView time = (TextView)convertView.findViewById(R.id.textView_time); 
    			time.setText(ranking.getTime());
    			time.setLayoutParams(new LinearLayout.LayoutParams(list_time_width,WRAP_CONTENT));

    			
    			TextView name = (TextView)convertView.findViewById(R.id.textView_name);
    			name.setText(ranking.getName());
    			name.setLayoutParams(new LinearLayout.LayoutParams(list_name_width,WRAP_CONTENT));

    			
    			TextView date = (TextView)convertView.findViewById(R.id.textView_date);
    			date.setText(ranking.getDate());
    			date.setLayoutParams(new LinearLayout.LayoutParams(list_date_width,WRAP_CONTENT));

    			
    			TextView country = (TextView)convertView.findViewById(R.id.textView_country);    			
    			country.setText(ranking.getCountry());  
    			country.setLayoutParams(new LinearLayout.LayoutParams(list_country_width,WRAP_CONTENT));
    		}    
    		return convertView;    
    	}  
    }
    
  //戻るボタン
    public void buttonBack(View v){
    	// Ends this activity, returning to whichever screen started it.
    	finish();
    }

}
