/*
 * Shows a formulary screen: a toolbar with up navigation above a tab bar and a two-page ViewPager.
 * The private adapter builds page 0 with FormulayFragment.newInstance("limiti") and page 1 with
 * newInstance("derivate"), and gives each page a title from string resources. setupWithViewPager
 * then creates one tab per page from those titles, so tab order follows the adapter's positions.
 */
package it.quaratro.miahmohd.calcolatrice.Formulary;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import it.quaratro.miahmohd.calcolatrice.R;

public class FormularyActivity extends AppCompatActivity {
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager vpFormulary;
    MyPagerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulary);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; the toolbar must first be installed as the support action bar, which
        // the line above does.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        vpFormulary=(ViewPager)findViewById(R.id.vp_formulary);
        adapter=new MyPagerAdapter(getSupportFragmentManager());
        tabLayout=(TabLayout)findViewById(R.id.tabs);

        vpFormulary.setAdapter(adapter);
        // Linking comes after setAdapter so the tabs can be built from the adapter's page count
        // and titles.
        tabLayout.setupWithViewPager(vpFormulary);

    }

    /**
     * Adapter for the formulary pager; getItem and getPageTitle must list positions in the same
     * order so each tab label matches its page.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private int PAGE_NUMBER=2;  //Numero di Fragment nel ViewPager

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        //Qui viene inizializzato lo specifico fragment
        @Override
        public Fragment getItem(int position) {
            // Positions only run from 0 to getCount() - 1, so the two cases cover every page the
            // pager asks for.
            FormulayFragment fragment = null;
            switch (position) {
                case 0: fragment= FormulayFragment.newInstance("limiti");
                    break;
                case 1: fragment= FormulayFragment.newInstance("derivate");
                    break;
            }
            return fragment;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Reads titles through the enclosing activity's resources, which this inner class can
            // reach because it is not static.
            String title=null;
            switch (position) {
                case 0: title= getResources().getString(R.string.limiti);
                    break;
                case 1: title= getResources().getString(R.string.derivate);
                    break;
            }
            return title;
        }
        @Override
        public int getCount() {
            return PAGE_NUMBER;
        }
    }

}
