/*
 * Hosts the absence screens and owns one AbsenceService and one AbsenceDocumentService per
 * activity instance, which its fragments reach through the two getters. Both services are closed
 * in onDestroy, before super.onDestroy.
 */
package be.melmetra.app.activities;

import android.os.Bundle;

import be.melmetra.app.R;
import be.melmetra.app.fragments.AbsenceListFragment;
import be.melmetra.app.helpers.FragmentHelper;
import be.melmetra.app.service.absence.AbsenceDocumentService;
import be.melmetra.app.service.absence.AbsenceService;

/**
 * The absences: the list first, then an absence's detail and the add and edit form.
 */
public class AbsenceActivity extends BaseActivity {

    private AbsenceService absenceService;
    private AbsenceDocumentService absenceDocumentService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absence);
        absenceService = new AbsenceService();
        // The document service is the only one of the two that is given a directory: the app's
        // cache directory.
        absenceDocumentService = new AbsenceDocumentService(getCacheDir());
        if (savedInstanceState == null) {
            // Only on a fresh start, so that after recreation the fragment that was open is kept.
            FragmentHelper.switchFragment(this, AbsenceListFragment::newInstance, false, AbsenceListFragment.TAG);
        }
    }

    @Override
    protected void onDestroy() {
        absenceService.close();
        absenceDocumentService.close();
        super.onDestroy();
    }

    public AbsenceService getAbsenceService() {
        return absenceService;
    }

    public AbsenceDocumentService getAbsenceDocumentService() {
        return absenceDocumentService;
    }
}
