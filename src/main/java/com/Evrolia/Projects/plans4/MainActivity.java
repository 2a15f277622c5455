/*
 * Builds a tappable list of twenty PDF names from string resources and, on a tap, runs the
 * matching Pdf class's runIntent with this activity as its context. List position ties the two
 * halves together: row i shows the text of PDFS[i], and case i of the switch must create the class
 * with the same number. Reordering one without the other makes a row open a different PDF than its
 * label names.
 */
package com.Evrolia.Projects.plans4;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Launcher activity: lists the bundled PDFs and opens the one tapped.
 */
public class MainActivity extends ListActivity {

    /**
     * Resource ids of the display names, not the names themselves; their order fixes each row's
     * position in the list.
     */
    private static final int[] PDFS = {
            R.string.Pdf58073_pdf,
            R.string.Pdf58074_pdf,
            R.string.Pdf58075_pdf,
            R.string.Pdf58076_pdf,
            R.string.Pdf58077_pdf,
            R.string.Pdf58078_pdf,
            R.string.Pdf58079_pdf,
            R.string.Pdf58080_pdf,
            R.string.Pdf58081_pdf,
            R.string.Pdf58082_pdf,
            R.string.Pdf59541_pdf,
            R.string.Pdf59542_pdf,
            R.string.Pdf59543_pdf,
            R.string.Pdf59544_pdf,
            R.string.Pdf59545_pdf,
            R.string.Pdf59546_pdf,
            R.string.Pdf59547_pdf,
            R.string.Pdf59548_pdf,
            R.string.Pdf59549_pdf,
            R.string.Pdf59550_pdf,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolves every id to text once, at creation, because ArrayAdapter shows the strings it
        // is given rather than resource ids.
        String[] names = new String[PDFS.length];
        for (int i = 0; i < PDFS.length; i++) {
            names[i] = getString(PDFS[i]);
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Example: a tap on row 10 shows the name from Pdf59541_pdf and creates a Pdf59541. A new
        // instance is made on each tap, and a position outside 0..19 matches no case and does
        // nothing.
        switch (position) {
            case 0: new Pdf58073().runIntent(this); break;
            case 1: new Pdf58074().runIntent(this); break;
            case 2: new Pdf58075().runIntent(this); break;
            case 3: new Pdf58076().runIntent(this); break;
            case 4: new Pdf58077().runIntent(this); break;
            case 5: new Pdf58078().runIntent(this); break;
            case 6: new Pdf58079().runIntent(this); break;
            case 7: new Pdf58080().runIntent(this); break;
            case 8: new Pdf58081().runIntent(this); break;
            case 9: new Pdf58082().runIntent(this); break;
            case 10: new Pdf59541().runIntent(this); break;
            case 11: new Pdf59542().runIntent(this); break;
            case 12: new Pdf59543().runIntent(this); break;
            case 13: new Pdf59544().runIntent(this); break;
            case 14: new Pdf59545().runIntent(this); break;
            case 15: new Pdf59546().runIntent(this); break;
            case 16: new Pdf59547().runIntent(this); break;
            case 17: new Pdf59548().runIntent(this); break;
            case 18: new Pdf59549().runIntent(this); break;
            case 19: new Pdf59550().runIntent(this); break;
        }
    }
}
