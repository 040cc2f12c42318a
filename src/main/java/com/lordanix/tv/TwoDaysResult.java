/*
 * Fetches recent prize results from the "twoDaysResults" endpoint, keeps the raw values in fields,
 * and draws them into single-value text views and four 3-column grids. set_numbers writes the
 * shared prize fields and fill_number and adapter_fill read them, so a parse must come before a
 * redraw. The is_search flag and search_query, set from the search box, make those same redraws
 * show only entries equal to the query. The spinner of draw dates, filled only by init, refetches
 * results for another date through spinSearch. The TV button asks for the draw timing and opens
 * one of three screens depending on how many seconds remain until the next draw.
 */
package com.lordanix.tv;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoDaysResult extends AppCompatActivity {
    /**
     * Holds the most recent progress dialog created by checkIfResult, init or spinSearch, so
     * onStop and onDestroy can dismiss whichever one is still showing; earlier dialogs are no
     * longer referenced here.
     */
    DialogProgress dialogProgress;
    /**
     * The single-value prize fields start as empty strings so fill_number can call replace, split
     * and equals on them before any response has been parsed; set_numbers replaces them with the
     * server's comma-separated text.
     */
    private String two_digit_suffix = "";
    private String two_digit_suffix_label;
    private String first_prize_label;
    private String first_prize = "";
    private String three_digit_prefix_label;
    private String three_digit_prefix = "";
    private String three_digit_suffix = "";
    private String three_digit_suffix_label;
    private String first_prize_neighbours = "";
    private String first_prize_neighbours_label;

    private String second_prize_label;
    private String third_prize_label;
    private String fourth_prize_label;
    private String fifth_prize_label;

    /**
     * The four multi-number prizes start as empty arrays, so adapter_fill shows zero counts and
     * empty grids until set_numbers splits the server strings into them.
     */
    private String[] second_prize = {};
    private String[] third_prize = {};
    private String[] fourth_prize = {};
    private String[] fifth_prize = {};

    Common common;
    ArrayList<item_model> p_list;
    AdapterResult aresult;
    boolean is_request_sent = false;
    boolean is_more = true;
    int page = 0;

    private boolean is_spin=false;

    /**
     * When true, fill_number and adapter_fill keep only values exactly equal to search_query; the
     * search button sets both, and choosing a new spinner date clears them.
     */
    private boolean is_search = false;
    private String search_query;

    /**
     * Spinner position last acted on; onItemSelected compares against it so a callback for the
     * date already shown does not trigger another request.
     */
    private int selectionCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // getSupportActionBar() returns null when the theme has no action bar, and the catch
        // covers that case.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e){
        }

        // _menu and init look up views by id, so the inflated result layout must already be
        // attached when they run.
        addView();

        _menu();

        p_list = new ArrayList<>();
        aresult = new AdapterResult(this);

        init();
    }
    /**
     * Fades the touched view from 60% to full opacity over 4000 ms as press feedback; the click
     * action runs straight away and is not held back by the animation.
     */
    private void pressed(View v){
        AlphaAnimation alpha = new AlphaAnimation(0.6F, 1.0F);
        alpha.setDuration(4000L);
        v.startAnimation(alpha);
    }

    private void addView(){
        LinearLayout l = findViewById(R.id.page);
        // Inflated with attachToRoot false and then added explicitly, so the child gets layout
        // params generated for the LinearLayout parent.
        View inflator = LayoutInflater.from(this).inflate(R.layout.fragment_two_days_result, l, false);
        l.addView(inflator);
    }

    private void _menu(){
        ImageView btnTv = findViewById(R.id.btn_tv);
        ImageView btnHome = findViewById(R.id.btn_home);
        ImageView btn_refresh=findViewById(R.id.btn_refresh);

        btnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                checkIfResult();
            }
        });
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                // Refresh reruns init in full: results are refetched, the spinner is rebuilt with
                // its selection reset, and the search button listener is bound again.
                init();
            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                Intent i=new Intent(TwoDaysResult.this,Home.class);
                startActivity(i);
                // finish() after starting Home keeps this screen off the back stack.
                finish();
            }
        });
    }

    private void checkIfResult(){
        // The chained assignment puts the dialog in the field for lifecycle dismissal, while the
        // final local is what the callback closes.
        final DialogProgress dialog = dialogProgress = new DialogProgress(this);
        final Common common = new Common();
        common.context = this.getApplicationContext();

        final String url = common.getUrl("getDrawTiming");


        dialog.show();
        common.HttpRequest(url, null, new RequestInterface() {
            @Override
            public void onRequestFinished(String resp) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(resp);
                    String str_new = obj.getString("new");
                    String next = obj.getString("next");
                    String data = obj.getString("tv");

                    // Only the exact text "yes" allows the countdown or live routes; any other
                    // value always falls through to tvView.
                    boolean is_new = str_new.equals("yes");

                    // setDefault changes the default time zone for the whole process, not just
                    // this calendar, so later default-zone date handling anywhere in the app uses
                    // this zone.
                    TimeZone obTimeZone = TimeZone.getTimeZone("Asia/Bangkok");
                    TimeZone.setDefault(obTimeZone);
                    Calendar obCalendar = Calendar.getInstance();
                    obCalendar.setTimeZone(obTimeZone);
                    Date currentTime = obCalendar.getTime();

                    long next_date = Long.parseLong(next);

                    // Seconds left until the draw: next is parsed as seconds on the same scale as
                    // currentTime's milliseconds divided by 1000, so the result is negative once
                    // the draw time has passed.
                    long timestamp = next_date - currentTime.getTime()/1000;

                    Log.i("TIME_STAMP", Long.toString(timestamp));
                    dialog.dismiss();
                    // Example with next = 1000: now 950 gives 50 and opens the countdown; now 1030
                    // gives -30 and opens the live view; now 1100 gives -100 and opens the video
                    // view. A value of exactly 0 matches this first branch before the live one.
                    if(timestamp <= 60 && timestamp >= 0 && is_new) {
                        countView(next_date, currentTime.getTime()/1000, obj.getString("data"));
                    } else if(timestamp<=0 && timestamp > -90 && is_new) {
                        liveView(next_date, obj.getString("data"));
                    }  else {
                        tvView(next_date, currentTime.getTime()/1000, data);
                    }
                } catch (JSONException | NumberFormatException e) {
                    // A missing key or a non-numeric next closes the dialog and stays on this
                    // screen without navigating.
                    dialog.dismiss();
                    e.printStackTrace();
                }



            }
        });
    }

    /**
     * Passes the draw time, the current time in seconds and the "data" payload to the countdown
     * screen; unlike liveView and tvView it does not finish this activity, so going back returns
     * here.
     */
    private void countView(long next_date, long timestamp, String data){
        Intent intent = new Intent(TwoDaysResult.this, NumberSpinner.class);

        intent.putExtra("draw_time", next_date);
        intent.putExtra("current_time", timestamp);
        intent.putExtra("data", data);

        startActivity(intent);
    }

    private void liveView(long draw_time, String data){
        Intent intent = new Intent(TwoDaysResult.this, activitylive_new.class);

        intent.putExtra("draw_time", draw_time);
        intent.putExtra("data", data);
        startActivity(intent);
        finish();
    }

    /**
     * Receives the "tv" string from the timing response rather than the "data" one that the other
     * two routes use.
     */
    private void tvView(long next_date, long timestamp, String data){
        Intent intent = new Intent(TwoDaysResult.this, ActivityVideo.class);

        intent.putExtra("next_date", next_date);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("data", data);
        startActivity(intent);
        finish();
    }

    /**
     * Reads every key in order; getString throws on the first missing key, and after the catch
     * that field and all later ones keep their previous values, so a partial response leaves new
     * and older data side by side. Each multi-number prize becomes an array by splitting on
     * commas, e.g. "11,22,33" gives three entries.
     */
    private void set_numbers(JSONObject obj){
        try {
            first_prize = obj.getString("First_Prize");
            first_prize_label = obj.getString("First_Prize_Label");
            two_digit_suffix_label = obj.getString("Two_Digit_Suffix_Label");
            two_digit_suffix = obj.getString("Two_Digit_Suffix");
            three_digit_prefix_label = obj.getString("Three_Digit_Prefix_Label");
            three_digit_prefix = obj.getString("Three_Digit_Prefix");
            three_digit_suffix = obj.getString("Three_Digit_Suffix");
            three_digit_suffix_label = obj.getString("Three_Digit_Suffix_Label");
            first_prize_neighbours = obj.getString("First_Prize_Neighbours");
            first_prize_neighbours_label = obj.getString("First_Prize_Neighbours_Label");

            second_prize_label = obj.getString("Second_Prize_Label");
            second_prize = obj.getString("Second_Prize").split(",");
            third_prize_label = obj.getString("Third_Prize_Label");
            third_prize = obj.getString("Third_Prize").split(",");
            fourth_prize_label = obj.getString("Forth_Prize_Label");
            fourth_prize = obj.getString("Forth_Prize").split(",");
            fifth_prize_label = obj.getString("Fifth_Prize_Label");
            fifth_prize = obj.getString("Fifth_Prize").split(",");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Redraws every single-value section from the fields. In search mode a value that differs from
     * the query is blanked while its visibility is left as it was; outside search mode each label
     * and value is made visible with the full text. The empty check after each section blanks the
     * value in either mode. It ends by handing the four arrays to adapter_fill.
     */
    private void fill_number() {
        TextView fprz = findViewById(R.id.first_prize);
        TextView fprz_label = findViewById(R.id.first_prize_label);
        if(is_search){
            if(!first_prize.equals(search_query)){
                fprz.setText("");
            }
        } else {
            fprz_label.setVisibility(View.VISIBLE);
            fprz.setVisibility(View.VISIBLE);
            fprz.setText(first_prize);
        }

        // A JSON null can come back from getString as the text "null", so that text is treated as
        // empty here as well.
        if(first_prize==null || first_prize.isEmpty() || first_prize.equals("null")){
            fprz.setText("");
        }

        TextView tds = findViewById(R.id.two_digit_suffix);
        TextView tds_label = findViewById(R.id.two_digit_suffix_label);
        if(is_search){
            if(!two_digit_suffix.equals(search_query)){
                tds.setText("");
            }
        } else {
            tds_label.setVisibility(View.VISIBLE);
            tds.setVisibility(View.VISIBLE);
            tds.setText(two_digit_suffix);
        }

        if(two_digit_suffix==null || two_digit_suffix.isEmpty() || two_digit_suffix.equals("null")){
            tds.setText("");
        }

        //process three digit prefix
        TextView tdp_label = findViewById(R.id.three_digit_prefix_label);
        TextView tdp = findViewById(R.id.three_digit_prefix);

        // For "123,456" the display text is "123      456" (six spaces between numbers) and
        // numArray holds two entries, so the label ends with "(2 Prize)".
        String numbers = three_digit_prefix.replace(",", "      ");
        String[] numArray = three_digit_prefix.split(",");

        // An empty string still splits into one empty element, so with no numbers the count shown
        // is 1, not 0.
        tdp_label.setText(three_digit_prefix_label + " (" + Integer.toString(numArray.length) +  " Prize)");
        if(is_search){
            String result = "";

            // Keeps the last matching element; because a match equals the query, result ends up
            // either empty or the query itself.
            for(int i = 0; i < numArray.length; i++){
                if(search_query.equals(numArray[i])){
                    result = numArray[i];
                }
            }
            if(result.trim().isEmpty()){
                tdp.setText("");
            } else {
                tdp_label.setVisibility(View.VISIBLE);
                tdp.setVisibility(View.VISIBLE);
                tdp.setText(result);
            }
        } else {
            tdp_label.setVisibility(View.VISIBLE);
            tdp.setVisibility(View.VISIBLE);
            tdp.setText(numbers);
        }

        if(three_digit_prefix==null || three_digit_prefix.isEmpty() || three_digit_prefix.equals("null")){
            tdp.setText("");
        }

        //process three digit suffix
        TextView tds_l = findViewById(R.id.three_digit_suffix_label);
        TextView tds2 = findViewById(R.id.three_digit_suffix);


        String numbers2 = three_digit_suffix.replace(",", "      ");
        String[] numArray2 = three_digit_suffix.split(",");

        // Same count rule as the prefix label: the number of comma-separated entries, with an
        // empty string counted as one.
        tds_l.setText(three_digit_suffix_label + " (" + Integer.toString(numArray2.length) +  " Prize) ");
        if(is_search){
            String result = "";

            for(int i = 0; i < numArray2.length; i++){
                if(search_query.equals(numArray2[i])){
                    result = numArray2[i];
                }
            }
            if(result.trim().isEmpty()){
                tds2.setText("");
            } else {
                tds_l.setVisibility(View.VISIBLE);
                tds2.setVisibility(View.VISIBLE);
                tds2.setText(result);
            }
        } else {
            tds_l.setVisibility(View.VISIBLE);
            tds2.setVisibility(View.VISIBLE);
            tds2.setText(numbers2);
        }

        if(three_digit_suffix==null || three_digit_suffix.isEmpty() || three_digit_suffix.equals("null")){
            tds2.setText("");
        }



        TextView fpn_label = findViewById(R.id.first_prize_neighbors_label);
        TextView fpn = findViewById(R.id.first_prize_neighbors);

        String[] numArray3 = first_prize_neighbours.split(",");
        // Neighbour numbers are joined with three spaces instead of the six used for the
        // three-digit sections.
        String numbers3 = first_prize_neighbours.replace(",", "   ");
        if(is_search){
            String result3 = "";

            for(int i = 0; i < numArray3.length; i++){
                if(search_query.equals(numArray3[i])){
                    result3 = numArray3[i];
                }
            }
            // Unlike the sections above, an unmatched search leaves this view's text as it was;
            // only the empty check below can blank it.
            if(!result3.trim().isEmpty()) {
                fpn_label.setVisibility(View.VISIBLE);
                fpn.setVisibility(View.VISIBLE);
                fpn.setText(result3);
            }
        } else {
            fpn_label.setVisibility(View.VISIBLE);
            fpn.setVisibility(View.VISIBLE);
            fpn.setText(numbers3);
        }


        if(first_prize_neighbours==null || first_prize_neighbours.isEmpty() || first_prize_neighbours.equals("null")){
            fpn.setText("");
        }




        // The four multi-number prizes are drawn in grids by adapter_fill, which applies the same
        // search filter.
        adapter_fill(second_prize, third_prize, fourth_prize, fifth_prize);
    }

    /**
     * Loads the latest results: a success response fills the fields, redraws them and rebuilds the
     * date spinner from the "dates" array. It also shows a new progress dialog and rebinds the
     * search button.
     */
    private void init(){
        final DialogProgress dialog = dialogProgress = new DialogProgress(this);
        final Common common = new Common();
        common.context = this.getApplicationContext();

        final String url = common.getUrl("twoDaysResults");
        Log.i("LOG_URL", url);
        dialog.show();

        final ScrollView scrl = findViewById(R.id.scrl);

        common.HttpRequest(url, null, new RequestInterface() {
            @Override
            public void onRequestFinished(String resp) {
                Log.i("LOG_RESP", resp);

                // The scroll view is shown as soon as any response arrives, even one whose resp
                // value is not success.
                scrl.setVisibility(View.VISIBLE);

                JSONObject obj = null;
                try {
                    obj = new JSONObject(resp);
                    String response = obj.getString("resp");
                    // Any resp other than "success" leaves fields and views unchanged; the dialog
                    // is still closed below.
                    if(response.equals("success")) {
                        JSONObject data = obj.getJSONObject("msg");
                        set_numbers(data);

                        fill_number();

                        JSONArray drawDates = obj.getJSONArray("dates");
                       // Only this call fills the spinner, so its date list always comes from the
                       // latest-results request; spinSearch does not rebuild it.
                       fillSpinner(drawDates);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("LOG_JSONERROR", e.getMessage());
                }

                // Placed after the try/catch so the dialog closes on parse failures too.
                dialog.dismiss();
            }
        });

        // The search listener is bound right after the request is sent, not when the response
        // arrives, so an early search runs against the empty default fields.
        search();
    }

    /**
     * Same flow as init, but asks for the results of one date, appended unchanged as the q
     * parameter, and keeps the current spinner list.
     */
    private void spinSearch(String date) {
        final DialogProgress dialog = dialogProgress = new DialogProgress(this);
        final Common common = new Common();
        common.context = this.getApplicationContext();

        final String url = common.getUrl("twoDaysResults?q="+date);
        dialog.show();

        final ScrollView scrl = findViewById(R.id.scrl);

        common.HttpRequest(url, null, new RequestInterface() {
            @Override
            public void onRequestFinished(String resp) {
                scrl.setVisibility(View.VISIBLE);

                JSONObject obj = null;
                try {
                    obj = new JSONObject(resp);
                    String response = obj.getString("resp");
                    if(response.equals("success")) {
                        JSONObject data = obj.getJSONObject("msg");
                        set_numbers(data);

                        fill_number();

                        obj.getJSONArray("dates");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("LOG_JSONERROR", e.getMessage());
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * An empty or whitespace-only query turns search mode off and redraws everything; any other
     * query is stored untrimmed and compared exactly, so "12 " does not match "12".
     */
    private void search(){
        ImageView searchbtn = findViewById(R.id.btnSearch);
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText search = findViewById(R.id.editSearch);
                String query = search.getText().toString();
                if(query.trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please enter number.", Toast.LENGTH_LONG).show();
                    is_search = false;
                    search_query = "";

                    fill_number();
                } else {
                    is_search = true;
                    search_query = query;

                    fill_number();
                }
            }
        });
    }

    /**
     * Labels use the unfiltered array lengths, so in search mode they still show the full prize
     * count. Each call makes new layout managers and adapters, replacing the ones bound to the
     * four RecyclerViews.
     */
    private void adapter_fill(String[] prize2, String[] prize3, String[] prize4, String[] prize5){

        TextView sprz = findViewById(R.id.second_prize_label);
        sprz.setText(second_prize_label + " (" + Integer.toString(prize2.length) +  " Prize)");

        TextView thprz = findViewById(R.id.third_prize_label);
        thprz.setText(third_prize_label + " (" + Integer.toString(prize3.length) +  " Prize)");

        TextView forz = findViewById(R.id.forth_prize_label);
        forz.setText(fourth_prize_label + " (" + Integer.toString(prize4.length) +  " Prize)");

        TextView fiprz = findViewById(R.id.fifth_prize_label);
        fiprz.setText(fifth_prize_label + " (" + Integer.toString(prize5.length) +  " Prize)");

        // Three columns per grid: ten numbers fill four rows, the last row holding one number.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this,   3);
        GridLayoutManager gridLayoutManager1_2 = new GridLayoutManager(this,  3);
        GridLayoutManager gridLayoutManager1_3 = new GridLayoutManager(this,  3);
        GridLayoutManager gridLayoutManager1_4 = new GridLayoutManager(this,  3);


        RecyclerView recyclerView1 = findViewById(R.id._sec_prize);
        RecyclerView recyclerView1_2 = findViewById(R.id._third_prize);
        RecyclerView recyclerView1_3 = findViewById(R.id._forth_prize);
        RecyclerView recyclerView1_4 = findViewById(R.id._fifth_prize);
        recyclerView1.setLayoutManager(gridLayoutManager1);
        recyclerView1_2.setLayoutManager(gridLayoutManager1_2);
        recyclerView1_3.setLayoutManager(gridLayoutManager1_3);
        recyclerView1_4.setLayoutManager(gridLayoutManager1_4);

        AdapterNumber adapter1 = new AdapterNumber(this);
        AdapterNumber adapter1_2 = new AdapterNumber(this);
        AdapterNumber adapter1_3 = new AdapterNumber(this);
        AdapterNumber adapter1_4 = new AdapterNumber(this);

        List<String> items = new ArrayList<String>();
        // In search mode the array is cut down to the entries equal to the query; e.g.
        // {"11","22","11"} with query "11" becomes {"11","11"}, and the label is made visible only
        // when at least one match remains.
        if(is_search){
            for(int i = 0; i < prize2.length; i++){
                if(search_query.equals(prize2[i])){
                    items.add(prize2[i]);
                }
            }
            // toArray with an exactly sized array fills and returns that same array.
            String[] itemsArr = new String[items.size()];
            prize2 = items.toArray(itemsArr);

            if(prize2.length > 0){
                sprz.setVisibility(View.VISIBLE);
            }
        } else {
            sprz.setVisibility(View.VISIBLE);
        }
        adapter1.update(prize2);
        recyclerView1.setAdapter(adapter1);

        items = new ArrayList<String>();
        if(is_search){
            for(int i = 0; i < prize3.length; i++){
                if(search_query.equals(prize3[i])){
                    items.add(prize3[i]);
                }
            }
            String[] itemsArr = new String[items.size()];
            prize3 = items.toArray(itemsArr);
            if(prize3.length > 0){
                thprz.setVisibility(View.VISIBLE);
            }
        } else {
            thprz.setVisibility(View.VISIBLE);
        }
        adapter1_2.update(prize3);
        recyclerView1_2.setAdapter(adapter1_2);

        items = new ArrayList<String>();
        if(is_search){
            for(int i = 0; i < prize4.length; i++){
                if(search_query.equals(prize4[i])){
                    items.add(prize4[i]);
                }
            }
            String[] itemsArr = new String[items.size()];
            prize4 = items.toArray(itemsArr);
            if(prize4.length > 0){
                forz.setVisibility(View.VISIBLE);
            }
        } else {
            forz.setVisibility(View.VISIBLE);
        }
        adapter1_3.update(prize4);
        recyclerView1_3.setAdapter(adapter1_3);

        items = new ArrayList<String>();
        if(is_search){
            for(int i = 0; i < prize5.length; i++){
                if(search_query.equals(prize5[i])){
                    items.add(prize5[i]);
                }
            }
            String[] itemsArr = new String[items.size()];
            prize5 = items.toArray(itemsArr);
            if(prize5.length > 0){
                fiprz.setVisibility(View.VISIBLE);
            }
        } else {
            fiprz.setVisibility(View.VISIBLE);
        }
        adapter1_4.update(prize5);
        recyclerView1_4.setAdapter(adapter1_4);
    }


    /**
     * Fills the spinner with the "dates" strings; if reading an element fails, the dates collected
     * before the failure are still shown.
     */
    private void fillSpinner(JSONArray dates){
        final ArrayList<String> arr = new ArrayList<String>();

        try {
            for(int i = 0; i < dates.length(); i++) {
                arr.add(dates.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // One layout serves both the closed spinner and its dropdown rows.
        ArrayAdapter<String> spinner_adapter = new ArrayAdapter<String>(TwoDaysResult.this, R.layout.spinner_item, arr);
        spinner_adapter.setDropDownViewResource(R.layout.spinner_item);

        final Spinner spinner = findViewById(R.id.spinner);
        spinner.setAdapter(spinner_adapter);
        // Right after setAdapter the selected position is the first item (or -1 for an empty
        // list); the spinner reports that first selection through onItemSelected, and since it
        // matches selectionCurrent no request is made.
        selectionCurrent = spinner.getSelectedItemPosition();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#FDD835"));
                ((TextView) parent.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ((TextView) parent.getChildAt(0)).setIncludeFontPadding(false);
                // Example: moving from position 0 to 2 calls spinSearch with arr.get(2) and stores
                // 2. Search mode is cleared before the response arrives, so the redraw in
                // spinSearch's callback shows unfiltered results.
                if (selectionCurrent != pos) {
                    spinSearch(arr.get(pos));
                    selectionCurrent = pos;
                    is_search = false;
                    search_query = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Item decoration that gives each item the same space on its left, right and bottom, and gives
     * the top space only to the item at position 0; with space 8 the first item gets 8 on all
     * sides and the others get 0 on top.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item
            if (parent.getChildLayoutPosition(view) == 0)
                outRect.top = space;
            else
                outRect.top = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing when the activity is destroyed, for example while a
        // request is still pending.
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also closes it on stop, so a dialog does not stay open once another screen, such as the
        // countdown screen started without finishing this one, comes to the front.
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
