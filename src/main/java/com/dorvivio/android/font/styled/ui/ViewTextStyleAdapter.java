/*
 * Fills a list of cards that preview the user's text in one of three modes chosen by type: 1
 * rewrites letters through a per-position letter table from Globle, 2 drops the text into a
 * decorative template from Globle, and 3 shows the text above one entry of the ascii array. The
 * row count comes from the font array, so Globle's tables and ascii need at least that many
 * entries. setName swaps the text and mode and then refreshes the list.
 */
package com.dorvivio.android.font.styled.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dorvivio.android.font.styled.R;
import com.dorvivio.android.font.styled.utils.Globle;

public class ViewTextStyleAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * Display mode (1, 2 or 3) read on every getView call; the other values produce no row
     * content.
     */
    int type;
    private String[] font, ascii;
    String text;
    Context context;

    public ViewTextStyleAdapter(Context context, String[] fontName, String[] ascii1, String text, int type) {
        this.context = context;
        this.font = fontName;
        this.ascii = ascii1;
        this.type = type;
        this.text = text;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return font.length;
    }

    @Override
    public Object getItem(int position) {
        return font[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Changing type here also switches which row layout getView inflates for every row.
     */
    public void setName(String name, int type) {
        this.text = name;
        this.type = type;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holderType1 = null;
        ViewHolderAscii holderType2 = null;

        // Modes 1 and 2 share one row layout, while mode 3 uses a separate layout.
        if (type == 1) {
            holderType1 = new ViewHolder();
            vi = inflater.inflate(R.layout.text_view_raw, null);
            holderType1.textView = vi.findViewById(R.id.textView);
            holderType1.cardView = vi.findViewById(R.id.cardView);
            vi.setTag(holderType1);
        } else if (type == 2) {
            holderType1 = new ViewHolder();
            vi = inflater.inflate(R.layout.text_view_raw, null);
            holderType1.textView = vi.findViewById(R.id.textView);
            holderType1.cardView = vi.findViewById(R.id.cardView);
            vi.setTag(holderType1);
        } else if (type == 3) {
            holderType2 = new ViewHolderAscii();
            vi = inflater.inflate(R.layout.text_view_raw_asci, null);
            holderType2.textView = vi.findViewById(R.id.textView);
            holderType2.cardView = vi.findViewById(R.id.cardView);
            vi.setTag(holderType2);
        }

        if (type == 1) {
            // The text is lowercased so that capital letters also fall in StyleMaker's 'a' to 'z'
            // range.
            char[] cTexts = text.toLowerCase().toCharArray();

            holderType1.textView.setText(StyleMaker(cTexts, Globle.nameStyle[position]));
        } else if (type == 2) {
            // Each template marks the insertion point with "abc", and every occurrence is
            // replaced.
            holderType1.textView.setText(Globle.decorative[position].replace("abc", text));
        } else if (type == 3) {
            holderType2.textView.setText(text + "\n" + ascii[position]);
        }
        return vi;
    }


    private static class ViewHolder {
        private CardView cardView;
        private TextView textView;
    }

    private static class ViewHolderAscii {
        private CardView cardView;
        private TextView textView;
    }

    // Replaces each lowercase latin letter with its styled counterpart; other chars are kept
    private String StyleMaker(char[] s, String[] array) {

        StringBuffer st = new StringBuffer();
        for (int i = 0; i < s.length; i++) {
            if (s[i] - 'a' >= 0 && s[i] - 'a' <= 25) {
                st.append(array[s[i] - 'a']);
            } else {
                st.append(s[i]);
            }
        }
        return st.toString();
    }
}
