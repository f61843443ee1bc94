/*
 * Shows a checklist for whichever of three people (mom, dad, baby) is selected, backed by the
 * SQLite table "Checklist". Tapping a person icon sets curPerson and rebuilds two collapsible
 * sections from the table: default items (isdefault '1') and user-added items (isdefault '0').
 * Each section is filled by hand rather than by a ListView: an adapter makes a view per row, and a
 * thin divider view follows each one in a LinearLayout. The added-items section always ends with
 * one reused add/trash row. Adding inserts an EditText above that row; pressing Done writes a new
 * row to the table and rebuilds the section.
 */
package com.jalsavio.enfamama;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsavio.enfamama.adapter.CheckListAddItemAdapter;

import java.util.ArrayList;

/**
 * Handles clicks for the person icons, the section captions and the drop arrows itself. curPerson
 * stays null until a person icon is tapped. getList and saveAddItem call curPerson.equals, so they
 * need a person chosen first. Both captions start hidden and are only shown by a refresh, which
 * keeps the sections out of reach until then.
 */
public class FragmentChecklist  extends Fragment implements View.OnClickListener{

    /**
     * llChecklist holds the default items and llChecklistCaption is the header that toggles it.
     * Both start GONE.
     */
    private LinearLayout llChecklistCaption, llChecklist;
    /**
     * Reassigned on every getList call from the shared DatabaseHelper instance; not kept between
     * calls for any other use.
     */
    private DatabaseHelper dbhelper;
    private SQLiteDatabase db;
    public enum Person{
        MOM, DAD, BABY
    }
    private Person curPerson;

    private ImageView imgDropChecklist, imgMom, imgBaby, imgDad;
    /**
     * Both adapters are recreated on each refresh and are used only to build row views once.
     */
    private LinearAdapter adapterChecklist;
    private CheckListAddItemAdapter adapterAddedItem;
    private LinearLayout llAddItemContainer, llAddItemCaption;
    /**
     * Inflated once and reused. refreshAddItemList re-adds it as the last child of
     * llAddItemContainer after removeAllViews has detached it, so adding it again does not fail
     * with a view that already has a parent.
     */
    private View vAddTrashButton;
    private ImageView imgDropAddItem;
    private ImageView imgAdd;
    private ImageView imgTrashMode;
    /**
     * Toggled by the trash icon, reset to false by addItem, and passed to the added-items adapter
     * on each rebuild.
     */
    private boolean isTrashMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_checklist, container, false);

        initValues(rootView);
        return rootView;
    }

    /**
     * Binds views and click handlers. Both list sections and both captions start GONE, so nothing
     * shows until a person is picked.
     */
    public void initValues(View rootView){


        imgMom = (ImageView)rootView.findViewById(R.id.imgMom);
        imgMom.setOnClickListener(this);
        imgBaby = (ImageView)rootView.findViewById(R.id.imgBaby);
        imgBaby.setOnClickListener(this);
        imgDad = (ImageView)rootView.findViewById(R.id.imgDad);
        imgDad.setOnClickListener(this);

        llChecklist = (LinearLayout)rootView.findViewById(R.id.llChecklist);
        llChecklist.setVisibility(View.GONE);
        llChecklistCaption = (LinearLayout)rootView.findViewById(R.id.llChecklistCaption);
        llChecklistCaption.setOnClickListener(this);
        llChecklistCaption.setVisibility(View.GONE);

        llAddItemContainer = (LinearLayout)rootView.findViewById(R.id.llAddItemContainer);
        llAddItemContainer.setVisibility(View.GONE);
        llAddItemCaption = (LinearLayout)rootView.findViewById(R.id.llAddItemCaption);
        llAddItemCaption.setVisibility(View.GONE);
        llAddItemCaption.setOnClickListener(this);

        imgDropAddItem = (ImageView)rootView.findViewById(R.id.imgDropAddItem);
        imgDropAddItem.setOnClickListener(this);

        imgDropChecklist = (ImageView)rootView.findViewById(R.id.imgDropChecklist);
        imgDropChecklist.setOnClickListener(this);

        // Inflated with no parent, so it stays detached until refreshAddItemList appends it to
        // llAddItemContainer.
        vAddTrashButton = LayoutInflater.from(getActivity()).inflate(R.layout.checklist_additem_trash, null);
        imgAdd = (ImageView)vAddTrashButton.findViewById(R.id.imgAdd);
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItem();
            }
        });

        isTrashMode = false;
        imgTrashMode = (ImageView)vAddTrashButton.findViewById(R.id.imgTrashMode);
        imgTrashMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, then rebuilds the added list so the new adapter receives the new
                // mode.
                if(isTrashMode == true)
                    isTrashMode = false;
                else
                    isTrashMode = true;

                refreshAddItemList();

            }
        });
    }

    /**
     * Builds a WHERE clause from the section and the current person. For example, isCheckList true
     * with DAD gives "isdefault ='1' and person = 'Dad'". Each matching row becomes an Item; no
     * match yields an empty list.
     */
    private ArrayList<Item> getList(boolean isCheckList){
        ArrayList<Item> tmpList = new ArrayList<Item>();

        String where = "";
        if(isCheckList)
            where = "isdefault ='1'";
        else
            where = "isdefault ='0'";
        if(curPerson.equals(Person.MOM))
            where += " and person = 'Mom'";
        else if(curPerson.equals(Person.DAD))
            where += " and person = 'Dad'";
        else if(curPerson.equals(Person.BABY))
            where += " and person = 'Baby'";

        dbhelper = DatabaseHelper.getInstance(getActivity());
        db = dbhelper.getReadableDatabase();

        // A null column list selects all columns, so the positional reads below depend on the
        // table's column order: index 1 is the name and index 2 is the state.
        Cursor cursor = db.query("Checklist", null, where, null, null, null, null);

        while(cursor.moveToNext()){
            // Column 0 is read and its value discarded.
            cursor.getString(0);
            String item_name = cursor.getString(1);
            int iState = cursor.getInt(2);
            boolean states = true;

            // A state of 0 means unchecked; any other value, such as 1 or 2, counts as checked.
            if(iState == 0)
                states = false;
            else
                states = true;

            tmpList.add(new Item(item_name, states));
        }
        cursor.close();

        return tmpList;
    }

    /**
     * Called after each person change. It rebuilds both sections, then collapses them and resets
     * both arrows to the side icon so the arrows match the hidden state.
     */
    private void refreshList(){

        refreshCheckList();

        refreshAddItemList();

        // collapse both sections
        llChecklist.setVisibility(View.GONE);
        llAddItemContainer.setVisibility(View.GONE);

        imgDropChecklist.setImageResource(R.drawable.checklist_side);
        imgDropAddItem.setImageResource(R.drawable.checklist_side);

    }

    /**
     * Adds a divider after every item, including the last. Each divider is MATCH_PARENT wide,
     * R.dimen.viewH tall and has weight 1. getView is called with a null convertView, so every row
     * is a new view.
     */
    private void refreshCheckList(){

        ArrayList<Item> tmpList = getList(true);
        adapterChecklist = new LinearAdapter(getActivity(), tmpList);
        llChecklistCaption.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams rparams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.viewH), 1);
        // Clearing first keeps rows from a previous person from piling up when the list is
        // rebuilt.
        llChecklist.removeAllViews();
        int length = adapterChecklist.getCount();
        for(int ctr=0; ctr<length; ctr++) {
            llChecklist.addView(adapterChecklist.getView(ctr, null, null));
            View view = new View(getActivity());
            view.setLayoutParams(rparams2);
            view.setBackgroundResource(R.color.black_fade);
            llChecklist.addView(view);
        }
    }

    /**
     * Rebuilds the user-added items the same way as the default list, passing the current
     * isTrashMode to the adapter.
     */
    private void refreshAddItemList(){
        llAddItemCaption.setVisibility(View.VISIBLE);

        ArrayList<Item> tmpList = getList(false);
        adapterAddedItem =  new CheckListAddItemAdapter(getActivity(), tmpList, isTrashMode);
        LinearLayout.LayoutParams rparams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.viewH), 1);

        llAddItemContainer.removeAllViews();
        for(int ctr=0; ctr< adapterAddedItem.getCount(); ctr++) {
            llAddItemContainer.addView(adapterAddedItem.getView(ctr, null, null));
            View view = new View(getActivity());
            view.setLayoutParams(rparams2);
            view.setBackgroundResource(R.color.black_fade);
            llAddItemContainer.addView(view);
        }

        // The add/trash row must stay the last child, because addItem and saveAddItem insert at
        // getChildCount()-1 to land just above it.
        llAddItemContainer.addView(vAddTrashButton);

        // A delete rebuilds the whole section from the table, so the view reflects the row that
        // was removed.
        adapterAddedItem.setOnDeleteListener(new CheckListAddItemAdapter.OnDeleteListener() {
            @Override
            public void onDelete() {

                refreshAddItemList();
            }
        });

        // The trash toggle is shown only when there is at least one added item. The row itself is
        // made visible again in both cases because addItem hides it.
        if(adapterAddedItem.getCount() != 0){
            vAddTrashButton.setVisibility(View.VISIBLE);
            imgTrashMode.setVisibility(View.VISIBLE);
        } else {
            vAddTrashButton.setVisibility(View.VISIBLE);
            imgTrashMode.setVisibility(View.GONE);
        }

    }

    /**
     * Fresh layout params are built on every click. The selected icon gets weight 14 and the
     * others 10. Mom's right margin and Dad's left margin of -20dp pull them toward the middle,
     * and Baby is pushed down by a 60dp top margin. Mom's unselected margin is converted directly
     * with TypedValue.applyDimension.
     */
    @Override
    public void onClick(View v) {

        LinearLayout.LayoutParams params_mom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
        LinearLayout.LayoutParams params_mom_selected = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 14);
        LinearLayout.LayoutParams params_baby = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
        LinearLayout.LayoutParams params_baby_selected = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 14);
        LinearLayout.LayoutParams params_dad = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
        LinearLayout.LayoutParams params_dad_selected = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 14);

        params_mom.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -20, getActivity().getResources().getDisplayMetrics());
        params_mom_selected.rightMargin = UtilsApp.getDPValue(-20);
        params_dad.leftMargin = UtilsApp.getDPValue(-20);
        params_dad_selected.leftMargin = UtilsApp.getDPValue(-20);
        params_baby.topMargin = UtilsApp.getDPValue(60);
        params_baby_selected.topMargin = UtilsApp.getDPValue(60);



        // In each person case, the chosen icon gets its selected image and full opacity, and the
        // other two get 0.5 alpha. curPerson is set before refreshList because getList reads it.
        switch(v.getId()){
            case R.id.imgMom:
                imgMom.setImageResource(R.drawable.checklist_mom_selected);
                imgMom.setLayoutParams(params_mom_selected);
                imgMom.setAlpha(1.0f);

                imgBaby.setImageResource(R.drawable.checklist_baby);
                imgBaby.setLayoutParams(params_baby);
                imgBaby.setAlpha(.5f);

                imgDad.setImageResource(R.drawable.checklist_dad);
                imgDad.setLayoutParams(params_dad);
                imgDad.setAlpha(.5f);

                curPerson = Person.MOM;
                refreshList();
                break;

            case R.id.imgBaby:
                imgBaby.setImageResource(R.drawable.checklist_baby_selected);
                imgBaby.setLayoutParams(params_baby_selected);
                imgBaby.setAlpha(1.0f);

                imgMom.setImageResource(R.drawable.checklist_mom);
                imgMom.setLayoutParams(params_mom);
                imgMom.setAlpha(.5f);

                imgDad.setImageResource(R.drawable.checklist_dad);
                imgDad.setLayoutParams(params_dad);
                imgDad.setAlpha(.5f);

                curPerson = Person.BABY;
                refreshList();
                break;

            case R.id.imgDad:
                imgDad.setImageResource(R.drawable.checklist_dad_selected);
                imgDad.setLayoutParams(params_dad_selected);
                imgDad.setAlpha(1.0f);

                imgMom.setImageResource(R.drawable.checklist_mom);
                imgMom.setLayoutParams(params_mom);
                imgMom.setAlpha(.5f);

                imgBaby.setImageResource(R.drawable.checklist_baby);
                imgBaby.setLayoutParams(params_baby);
                imgBaby.setAlpha(.5f);

                curPerson = Person.DAD;
                refreshList();
                break;

            // The caption and its arrow share one toggle. The arrow points down when the section
            // is open and sideways when it is closed.
            case R.id.llChecklistCaption:
            case R.id.imgDropChecklist:
                if(llChecklist.getVisibility() == View.GONE){
                    llChecklist.setVisibility(View.VISIBLE);
                    imgDropChecklist.setImageResource(R.drawable.checklist_down);
                } else{
                    llChecklist.setVisibility(View.GONE);
                    imgDropChecklist.setImageResource(R.drawable.checklist_side);
                }
                break;

            case R.id.llAddItemCaption:
            case R.id.imgDropAddItem:
                if(llAddItemContainer.getVisibility() == View.GONE){
                    llAddItemContainer.setVisibility(View.VISIBLE);
                    imgDropAddItem.setImageResource(R.drawable.checklist_down);
                } else{
                    llAddItemContainer.setVisibility(View.GONE);
                    imgDropAddItem.setImageResource(R.drawable.checklist_side);
                }
                break;

        }



    }

    /**
     * Hiding the add/trash row keeps a second editor from being opened until saveAddItem or a
     * refresh makes the row visible again.
     */
    private void addItem(){
        isTrashMode = false;
        vAddTrashButton.setVisibility(View.GONE);

        final EditText editText = new EditText(getActivity());
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setSingleLine();
        final InputMethodManager inputMethodManager = (InputMethodManager)
                getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Posting delays focus and the keyboard request until after the current message, by which
        // time the EditText has been added to the layout below.
        editText.post(new Runnable() {
            public void run() {
                editText.requestFocusFromTouch();
                inputMethodManager.showSoftInput(editText, 0);
            }
        });

        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        // Inserts the editor just above the add/trash row, which is the last child.
        llAddItemContainer.addView(editText, llAddItemContainer.getChildCount()-1);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is handled; other actions return false and keep their
                // default handling. The text is saved exactly as typed, with no check for an empty
                // value.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    // The editor is removed before saving, so the rebuild in saveAddItem does not
                    // have to deal with it.
                    llAddItemContainer.removeView(editText);
                    saveAddItem(v.getText().toString());

                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * Shows the new item at once, stores it, and then rebuilds the section from the table, which
     * replaces the views inserted here.
     */
    private void saveAddItem(String item_name){

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(UtilsApp.getDPValue(20), 0, UtilsApp.getDPValue(20), 0);

        LinearLayout.LayoutParams rparams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.viewH), 1);

        View vAdd = LayoutInflater.from(getActivity()).inflate(R.layout.checklist_additem, llAddItemContainer, false);

        TextView txtName = (TextView)vAdd.findViewById(R.id.childname);
        txtName.setText(item_name);


        View view = new View(getActivity());
        view.setLayoutParams(rparams2);
        view.setBackgroundResource(R.color.black_fade);

        // The order matters. With children [a, div, button], vAdd goes in at index 2, giving [a,
        // div, vAdd, button]. The divider then goes in at index 3, giving [a, div, vAdd, div,
        // button].
        llAddItemContainer.addView(vAdd, llAddItemContainer.getChildCount()-1);
        llAddItemContainer.addView(view, llAddItemContainer.getChildCount()-1);

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // These strings match the ones getList filters on, so the new row shows up under the
        // current person's added items.
        String person = "";
        if(curPerson.equals(Person.MOM))
            person = "Mom";
        else if(curPerson.equals(Person.DAD))
            person = "Dad";
        else if(curPerson.equals(Person.BABY))
            person = "Baby";
        values.put("person", person);
        values.put("item_name", item_name);
        // isdefault 0 files the row under added items, and state 0 makes it start unchecked.
        values.put("isdefault", 0);
        values.put("state", 0);

        db.insert("Checklist", null, values);

        // Shows the add/trash row again after addItem hid it, then rebuilds the section from the
        // stored rows.
        vAddTrashButton.setVisibility(View.VISIBLE);
        refreshAddItemList();
    }

}
