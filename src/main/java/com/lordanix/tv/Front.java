/*
 * Fragment for the start screen: it inflates fragment_front and wires its tiles. The TV and daily
 * tiles report "tv" and "daily" through the communication field, and the contact button opens a
 * new contact dialog on each tap. communication is public and is not assigned here, so the host
 * must set it before a tile is tapped, or the click throws a NullPointerException.
 */
package com.lordanix.tv;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class Front extends Fragment {

    private View root;
    LayoutInflater layoutInflater;
    Bundle state;
    ViewGroup container;
    private Context context;
    public Communication communication;


    public Front(Context ctx,Home page){
        this.context = ctx;

    }

    /**
     * Used when the system recreates the fragment; the host activity is then the context.
     */
    public Front(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the host's context when the no-argument constructor was used, so the
        // contact dialog still gets one.
        if (this.context == null) {
            this.context = getContext();
        }
        this.layoutInflater = inflater;
        this.container = container;
        this.state = savedInstanceState;

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_front,container,false);

        this.root = root;

        // init looks up the tiles through root, so it runs only after root is assigned.
        init();

        return root;
    }

    private void init() {
        LinearLayout live_tv = this.root.findViewById(R.id.ly_tv);
        LinearLayout daily = this.root.findViewById(R.id.ly_draw_daily);
        live_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                communication.communicate("tv");
            }
        });
        daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                communication.communicate("daily");
            }
        });


        Button contact = root.findViewById(R.id.btn_contact);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailogContact contact = new DailogContact(context);
                contact.show();
            }
        });

    }

}
