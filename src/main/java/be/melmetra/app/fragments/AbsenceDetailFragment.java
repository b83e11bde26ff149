/*
 * Shows one absence, whose id arrives in the fragment arguments under "ABSENCE_ID", and lets the
 * user edit it or go back to the list. onAttach takes the AbsenceService from the hosting
 * AbsenceActivity and refreshes it when online. onViewCreated sets up the document grid,
 * subscribes to the service's detail LiveData for that id and asks the service to fetch it. Each
 * emitted detail then fills the text views, shows the exam sections only when they have entries,
 * swaps the adapter's documents and toggles the edit button. The calls depend on the fragment
 * lifecycle order: parentActivity is set in onAttach and binding in onCreateView, and both are
 * used afterwards.
 */
package be.melmetra.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import be.melmetra.app.R;
import be.melmetra.app.activities.AbsenceActivity;
import be.melmetra.app.adapters.AbsenceDocumentRecyclerAdapter;
import be.melmetra.app.databinding.FragmentAbsenceDetailBinding;
import be.melmetra.app.helpers.FragmentHelper;
import be.melmetra.app.helpers.HtmlUtils;
import be.melmetra.app.model.absence.AbsenceDetail;
import be.melmetra.app.model.absence.CodeAbsenceType;
import be.melmetra.app.model.absence.Exam;
import be.melmetra.app.network.connectivity.NetworkUtils;
import be.melmetra.app.service.absence.AbsenceService;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class AbsenceDetailFragment extends BaseFragment {

    public static final String TAG = "AbsenceDetailFragment";

    /**
     * Created in onCreateView; initDocumentsRecycler and the detail observer both write through
     * it, so they must run after that.
     */
    private FragmentAbsenceDetailBinding binding;
    /**
     * Cast in onAttach, so this fragment can only be hosted by an AbsenceActivity; any other host
     * fails with a ClassCastException there.
     */
    private AbsenceActivity parentActivity;
    private AbsenceService absenceService;

    private AbsenceDocumentRecyclerAdapter absenceDocumentRecyclerAdapter;

    /**
     * Set in onViewCreated and unboxed again by editAbsenceOnClick, so the edit click depends on
     * onViewCreated having run first.
     */
    private Integer absenceId;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        parentActivity = (AbsenceActivity) getActivity();
        absenceService = parentActivity.getAbsenceService();
        // A refresh is only requested when a connection exists; offline, the user gets a snackbar,
        // but onViewCreated still calls fetchAbsenceDetail.
        if (NetworkUtils.isConnected()) {
            absenceService.refresh();
        } else {
            parentActivity.createSnackbar(R.string.error_service_offline, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAbsenceDetailBinding.inflate(getLayoutInflater());
        parentActivity.setToolbar(binding.toolbar);
        // Without this, onOptionsItemSelected would not receive the toolbar's home (up) item.
        setHasOptionsMenu(true);
        parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When the edit absence button gets clicked, the addAbsence screen is opened with the id of the selected absence.
        binding.fabEditAbsence.setOnClickListener(view -> editAbsenceOnClick());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before the observer below runs, because each emitted detail
        // passes its documents to it.
        initDocumentsRecycler();

        // The id of the absence in question gets retrieved.
        absenceId = getArguments().getInt("ABSENCE_ID");
        // LiveData hands its latest value to an observer once that observer becomes active, so
        // starting the fetch before observe does not lose the result.
        LiveData<AbsenceDetail> absenceDetailLiveData =
                absenceService.getAbsenceDetail(absenceId);
        absenceService.fetchAbsenceDetail(absenceId);

        // An observer for the absence details is made.
        absenceDetailLiveData.observe(getViewLifecycleOwner(), absenceDetail -> {

            // The period is set.
            String period = absenceDetail.getPeriodFormatted();

            // If available, the duration is added to the period.
            if (absenceDetail.getDuration() != null) {
                // Integer.equals(1) picks the singular string. For example, a duration of 1 uses
                // absence_day and 3 uses absence_days, giving text like "<period> (3 <days>)".
                String duration = absenceDetail.getDuration().equals(1) ? getString(R.string.absence_day, absenceDetail.getDuration())
                        : getString(R.string.absence_days, absenceDetail.getDuration());
                period = period + " (" + duration + ")";
            }

            binding.tvPeriod.setText(period);
            binding.tvSubmitDate.setText(absenceDetail.getSubmitDateFormatted());
            binding.tvDeadlineDate.setText(absenceDetail.getDateTimeDeadlineFormatted());

            // If available, the text fragment about the motivation of the status gets added.
            if (absenceDetail.getStatusMotivation() == null) {
                binding.tvStatus.setText(absenceDetail.getStatus());
            } else {
                binding.tvStatus.setText(
                        getString(R.string.absence_status_detail_text, absenceDetail.getStatus(),
                                absenceDetail.getStatusMotivation())
                );
            }

            // If an absence involves written evaluations, the exams text field is set.
            if (absenceDetail.getExams() != null && !absenceDetail.getExams().isEmpty()) {
                binding.tvExamsHeader.setVisibility(View.VISIBLE);
                binding.tvExams.setVisibility(View.VISIBLE);
                binding.tvExams.setText(
                        absenceDetail.getExams().stream()
                                .map(Exam::getDescription)
                                .collect(Collectors.joining(", ")));
            }

            // If an absence involves a replacement exam, the replacement exams text field is set.
            if (absenceDetail.getReplacementExams() != null
                    && !absenceDetail.getReplacementExams().isEmpty()) {
                binding.tvReplacementExamsHeader.setVisibility(View.VISIBLE);
                binding.tvReplacementExams.setVisibility(View.VISIBLE);
                binding.tvReplacementExams.setText(
                        absenceDetail.getReplacementExams().stream()
                                .map(Exam::getDescription)
                                .collect(Collectors.joining(", ")));
            }

            binding.tvKind.setText(absenceDetail.getKind());
            // Each type contributes its description, joined with ", ". For example, two types give
            // "A, B".
            binding.tvTypes.setText(absenceDetail.getTypes().stream()
                    .map(CodeAbsenceType::getDescription)
                    .collect(Collectors.joining(", ")));

            // Format the explanation field in HTML due to styling tags that are possibly present.
            if (absenceDetail.getExplanationStudent() != null) {
                binding.tvExplanationStudent.setText(HtmlUtils.fromHtml(absenceDetail.getExplanationStudent()));
            }
            binding.tvVdab.setText(getString(absenceDetail.isVdab() ? R.string.yes : R.string.no));

            // A null or empty document list still replaces the adapter contents with an empty
            // list, so documents from an earlier emission do not remain.
            if (absenceDetail.getDocuments() != null && !absenceDetail.getDocuments().isEmpty()) {
                absenceDocumentRecyclerAdapter.setAbsenceDetailDocuments(absenceDetail.getDocuments());
                binding.tvNoDocuments.setVisibility(View.GONE);
            } else {
                absenceDocumentRecyclerAdapter.setAbsenceDetailDocuments(new ArrayList<>());
                binding.tvNoDocuments.setVisibility(View.VISIBLE);
            }

            // If an absence can be edited, the fab is made visible.
            if (absenceDetail.editable()) {
                binding.fabEditAbsence.setVisibility(View.VISIBLE);
            } else {
                binding.fabEditAbsence.setVisibility(View.GONE);
            }
            if (absenceDetail.getExplanationAdminPublic() != null) {
                binding.tvExplanationAdmin.setText(HtmlUtils.fromHtml(absenceDetail.getExplanationAdminPublic()));
            }
            // The loading indicator is hidden only once the first detail value arrives.
            binding.progressIndicator.setVisibility(View.GONE);
        });
    }

    /**
     * The recycler is set and a component for the layout is specified.
     */
    private void initDocumentsRecycler() {
        // Documents are shown in a grid with two columns.
        absenceDocumentRecyclerAdapter
                = new AbsenceDocumentRecyclerAdapter(parentActivity, false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        binding.rcvDocuments.setLayoutManager(layoutManager);
        binding.rcvDocuments.setAdapter(absenceDocumentRecyclerAdapter);

    }


    /**
     * When the edit absence button gets clicked, the addAbsence screen is opened with the id
     * of the selected absence.
     */
    public void editAbsenceOnClick() {
        // The id is passed on under the same key this fragment reads, so the add/edit screen opens
        // for the absence shown here.
        Bundle args = new Bundle();
        args.putInt("ABSENCE_ID", absenceId);
        FragmentHelper.switchFragment(parentActivity, AbsenceAddEditFragment::new, true,
                null, args);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow switches to a new list fragment, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            FragmentHelper.switchFragment(parentActivity, AbsenceListFragment::new, true,
                    null);
        }
        return super.onOptionsItemSelected(item);
    }

}
