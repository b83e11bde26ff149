/*
 * Drives a form for reporting a new absence or changing an existing one, and a non-zero ABSENCE_ID
 * argument selects the edit form. Lookup lists for types, exams and kinds arrive as LiveData from
 * AbsenceService and feed dialogs, whose choices land in the selected fields and their on-screen
 * labels. Dates come from date pickers, and documents come from camera, gallery or file pickers
 * into a recycler adapter. On submit, a new absence first uploads its documents to get an upload
 * bucket hash and then posts the form. An edit chains document uploads, then document deletions,
 * then the form update, each step started from the previous step's success callback, and server
 * validation errors are spread over per-field error views.
 */
package be.melmetra.app.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import be.melmetra.app.R;
import be.melmetra.app.activities.AbsenceActivity;
import be.melmetra.app.adapters.AbsenceDocumentRecyclerAdapter;
import be.melmetra.app.databinding.FragmentAbsenceAddBinding;
import be.melmetra.app.exceptions.api.ValidationError;
import be.melmetra.app.exceptions.api.ValidationException;
import be.melmetra.app.helpers.ArrayUtils;
import be.melmetra.app.helpers.AsyncCallback;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.helpers.FragmentHelper;
import be.melmetra.app.helpers.HtmlUtils;
import be.melmetra.app.model.absence.AbsenceAdd;
import be.melmetra.app.model.absence.AbsenceAddAnswer;
import be.melmetra.app.model.absence.AbsenceDetail;
import be.melmetra.app.model.absence.AbsenceEdit;
import be.melmetra.app.model.absence.AbsenceItem;
import be.melmetra.app.model.absence.CodeAbsenceKind;
import be.melmetra.app.model.absence.CodeAbsenceType;
import be.melmetra.app.model.absence.Exam;
import be.melmetra.app.model.absence.UploadDocumentAnswer;
import be.melmetra.app.service.absence.AbsenceDocumentService;
import be.melmetra.app.service.absence.AbsenceService;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by an AbsenceActivity: onAttach casts the host and takes both services from it,
 * and the form calls back into it for the toolbar and snackbars.
 */
public class AbsenceAddEditFragment extends BaseFragment {

    public static final String TAG = "AbsenceAddFragment";

    private FragmentAbsenceAddBinding binding;
    private AbsenceActivity parentActivity;
    private List<CodeAbsenceType> allTypes;
    private List<Exam> allExams;
    private List<CodeAbsenceKind> allKinds;
    /**
     * Each pair of sets holds a working copy, edited while a dialog is open, and the committed
     * selection that the labels and the request use; the copy replaces the committed set only on
     * OK. A TreeSet keeps its elements in natural order and uses compareTo for contains.
     */
    private Set<CodeAbsenceType> selectedTypesInDialog = new TreeSet<>();
    private Set<CodeAbsenceType> selectedTypes = new TreeSet<>();
    private Set<Exam> selectedExamsInDialog = new TreeSet<>();
    private Set<Exam> selectedExams = new TreeSet<>();
    private Set<Exam> selectedReplacementExamsInDialog = new TreeSet<>();
    private Set<Exam> selectedReplacementExams = new TreeSet<>();
    /**
     * Stays null until a kind is picked or loaded from an existing absence; while null,
     * setFieldsFromForm leaves the kind id unset.
     */
    private CodeAbsenceKind codeAbsenceKind;
    /**
     * Set to today in onViewCreated and later replaced by picker choices or by the loaded absence;
     * the pickers read these values when they are built and each time they are shown.
     */
    private LocalDate start;
    private LocalDate end;
    private ActivityResultLauncher<String> selectPicture;
    private ActivityResultLauncher<Uri> takePicture;
    private Uri uriForPicture;
    private AbsenceDocumentRecyclerAdapter absenceDocumentRecyclerAdapter;
    private ActivityResultLauncher<String> selectFile;
    /**
     * Boxed so that null can mean the question has not been answered yet; setFieldsFromForm sends
     * the matching request field only when the value is non-null.
     */
    private Boolean documentAdded;
    private Boolean vdab;
    private MaterialAlertDialogBuilder typeDialog;
    private MaterialAlertDialogBuilder examDialog;
    private MaterialAlertDialogBuilder replacementExamDialog;
    private MaterialAlertDialogBuilder kindDialog;
    private DatePickerDialog datePickerDialogStart;
    private DatePickerDialog datePickerDialogEnd;
    private AbsenceService absenceService;
    private AbsenceDocumentService absenceDocumentService;
    /**
     * Hash returned by the document upload for a new absence. It is kept across submits, so a
     * retry after a failed or rejected add reuses the upload, and it is cleared when the adapter
     * reports stale documents.
     */
    private String uploadBucketHash;
    private MaterialAlertDialogBuilder documentAddedDialog;
    private MaterialAlertDialogBuilder vdabDialog;
    /**
     * Zero selects add mode and any other value selects edit mode; onCreateView reads it from the
     * arguments and addAbsenceOnClick branches on it.
     */
    private int absenceId;

    public AbsenceAddEditFragment() {
    }

    public static AbsenceAddEditFragment newInstance() {
        return new AbsenceAddEditFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other activity; both services must be set
        // here, before onCreateView and onViewCreated use them.
        parentActivity = (AbsenceActivity) getActivity();
        absenceService = parentActivity.getAbsenceService();
        absenceDocumentService = parentActivity.getAbsenceDocumentService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAbsenceAddBinding.inflate(getLayoutInflater());
        parentActivity.setToolbar(binding.toolbar);
        setHasOptionsMenu(true);
        ActionBar ab = parentActivity.getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        // The adapter must exist before the launcher callbacks or the observer in
        // fillFormWithAbsence add documents to it. The launchers are registered here because the
        // Activity Result API requires registration before the fragment is started.
        initDocumentsRecycler();
        registerForActivityResults();
        initListeners();

        // Aan te passen indien edit
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when the key is missing, so a bundle without ABSENCE_ID still opens
            // the add form.
            absenceId = args.getInt("ABSENCE_ID");
            if (absenceId != 0) {
                fillFormWithAbsence();
                binding.toolbar.setTitle(getString(R.string.absence_btn_edit));
                binding.btnAbsenceAdd.setText(getString(R.string.absence_btn_edit));
            }
        }

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dates must be set before initDatePickerDialogs, which reads start and end to seed
        // both pickers and would throw on null.
        LocalDate today = LocalDate.now();
        setStart(today);
        setEnd(today);

        initTypesDialog();
        initExamsDialog();
        initReplacementExamsDialog();
        initKindsDialog();
        initDatePickerDialogs();
        initDocumentAddedDialog();
        initVdabDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the temporary files that takePicture creates as camera targets, tied to the
        // fragment's destruction rather than to its view.
        absenceDocumentService.deleteTempFiles();
    }

    private void registerForActivityResults() {
        // TakePicture reports only whether a photo was saved, so the picture's Uri comes from the
        // uriForPicture field that takePicture sets just before launching.
        takePicture = registerForActivityResult(
                new ActivityResultContracts.TakePicture(),
                hasPhoto -> {
                    if (hasPhoto) {
                        absenceDocumentRecyclerAdapter.addImage(uriForPicture);
                        resetError(binding.documentsErrors);
                    }
                });

        selectPicture = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        absenceDocumentRecyclerAdapter.addUri(uri);
                        resetError(binding.documentsErrors);
                    }
                });

        selectFile = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        absenceDocumentRecyclerAdapter.addUri(uri);
                        resetError(binding.documentsErrors);
                    }
                });
    }

    private void initDocumentsRecycler() {
        absenceDocumentRecyclerAdapter = new AbsenceDocumentRecyclerAdapter(parentActivity, true);
        // Lays out the document thumbnails in a two-column grid.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
        binding.rcvDocuments.setLayoutManager(glm);
        binding.rcvDocuments.setAdapter(absenceDocumentRecyclerAdapter);
    }

    /**
     * Every date change goes through these setters, so the stored date and its label stay in step.
     */
    private void setStart(LocalDate start) {
        this.start = start;
        binding.txtStart.setText(formatDate(this.start));
    }

    private void setEnd(LocalDate end) {
        this.end = end;
        binding.txtEnd.setText(formatDate(this.end));
    }

    /*
    * Dialogs
    * */

    private void initTypesDialog() {
        // allTypes is filled asynchronously by the observer. mcvTypesOnClick streams it, so it
        // does nothing until it is loaded.
        absenceService.getCodeAbsenceTypes().observe(getViewLifecycleOwner(), allTypes -> this.allTypes = allTypes);
        typeDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(getString(R.string.absence_for))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The working set becomes the committed set as the same object;
                    // mcvTypesOnClick makes a fresh copy before each open, so later dialog edits
                    // never touch the committed one.
                    setSelectedTypes(selectedTypesInDialog);
                    resetError(binding.typesErrors);
                }).setOnDismissListener(dialog -> {
                    // Runs on every close, including cancel, and after the OK handler when OK was
                    // pressed. Exams are offered only while a type with id 4 is selected;
                    // otherwise the exam and replacement exam selections are cleared and both
                    // cards hidden, so none are sent.
                    if (selectedTypes.stream().anyMatch(t -> t.getCodeAbsenceTypeId().equals(4))) {
                        binding.mcvExams.setVisibility(View.VISIBLE);
                    } else {
                        setSelectedExams(new TreeSet<>());
                        setSelectedReplacementExams(new TreeSet<>());
                        binding.mcvExams.setVisibility(View.GONE);
                        binding.mcvReplacementExams.setVisibility(View.GONE);
                    }
                });
    }

    private void setSelectedTypes(Set<CodeAbsenceType> types) {
        this.selectedTypes = types;
        // Joins the descriptions with comma and space in the set's sort order; an empty set gives
        // an empty label.
        binding.txtTypes.setText(this.selectedTypes.stream().map(CodeAbsenceType::getDescription).collect(Collectors.joining(", ")));
    }

    public void mcvTypesOnClick() {
        if (allTypes == null) {
            return;
        }
        // The dialog works on a copy, so only OK changes the selection.
        selectedTypesInDialog = new TreeSet<>(selectedTypes);
        // Options and checked flags are built from allTypes in the same order, so the index in the
        // click listener maps back through allTypes.get(which). Example: with types [A, B, C] and
        // B selected, the flags are [false, true, false].
        List<String> options = allTypes.stream().map(CodeAbsenceType::getDescriptionWithExplanation).collect(Collectors.toList());
        List<Boolean> selected = allTypes.stream().map(t -> selectedTypes.contains(t)).collect(Collectors.toList());
        // The items are set again on every open, so the checked state matches the current
        // selection; show() then builds a new dialog from the builder.
        typeDialog.setMultiChoiceItems(options.toArray(new String[0]), ArrayUtils.toBooleanArray(selected, false), (dialog, which, checked) -> {
            CodeAbsenceType selectedType = allTypes.get(which);
            if (checked) {
                selectedTypesInDialog.add(selectedType);
            } else {
                selectedTypesInDialog.remove(selectedType);
            }
        });
        typeDialog.show();
    }

    private void initExamsDialog() {
        absenceService.getExams().observe(getViewLifecycleOwner(), allExams -> this.allExams = allExams);
        examDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(getString(R.string.exams))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // After the exams are committed, the replacement exams are narrowed to those
                    // still chosen as exams. Example: with exams {A, B} and replacement {B},
                    // unchecking B leaves exams {A} and replacement {}.
                    setSelectedExams(selectedExamsInDialog);
                    setSelectedReplacementExams(selectedReplacementExams.stream()
                            .filter(e -> selectedExams.contains(e)).collect(Collectors.toCollection(TreeSet::new)));
                    resetError(binding.examsErrors);
                }).setOnDismissListener(dialog -> {
                    // Replacement exams can only be chosen from the selected exams, so their card
                    // is hidden while there are none.
                    if (selectedExams.isEmpty()) {
                        binding.mcvReplacementExams.setVisibility(View.GONE);
                    } else {
                        binding.mcvReplacementExams.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void setSelectedExams(Set<Exam> exams) {
        this.selectedExams = exams;
        binding.txtExams.setText(this.selectedExams.stream().map(Exam::getDescription).collect(Collectors.joining(", ")));
    }

    public void mcvExamsOnClick() {
        if (allExams == null) {
            return;
        }
        selectedExamsInDialog = new TreeSet<>(selectedExams);
        List<String> options = allExams.stream().map(Exam::getDescription).collect(Collectors.toList());
        List<Boolean> selected = allExams.stream().map(e -> selectedExams.contains(e)).collect(Collectors.toList());
        examDialog.setMultiChoiceItems(options.toArray(new String[0]), ArrayUtils.toBooleanArray(selected, false), (dialog, which, checked) -> {
            Exam selectedExam = allExams.get(which);
            if (checked) {
                selectedExamsInDialog.add(selectedExam);
            } else {
                selectedExamsInDialog.remove(selectedExam);
            }
        });
        examDialog.show();
    }

    private void initReplacementExamsDialog() {
        replacementExamDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(getString(R.string.replacement_exams))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    setSelectedReplacementExams(selectedReplacementExamsInDialog);
                });
    }

    private void setSelectedReplacementExams(Set<Exam> exams) {
        this.selectedReplacementExams = exams;
        binding.txtReplacementExams.setText(this.selectedReplacementExams.stream().map(Exam::getDescription).collect(Collectors.joining(", ")));
    }

    public void mcvReplacementExamsOnClick() {
        selectedReplacementExamsInDialog = new TreeSet<>(selectedReplacementExams);
        // The options come from the committed exams rather than from allExams, so this dialog does
        // not wait for the exam list to load.
        List<String> options = selectedExams.stream().map(Exam::getDescription).collect(Collectors.toList());
        List<Boolean> selected = selectedExams.stream().map(e -> selectedReplacementExams.contains(e)).collect(Collectors.toList());
        replacementExamDialog.setMultiChoiceItems(options.toArray(new String[0]), ArrayUtils.toBooleanArray(selected, false), (dialog, which, checked) -> {

            // The clicked index is mapped back by walking selectedExams in the same iteration
            // order used to build the options. Example: with exams {A, B, C}, which = 2 skips two
            // elements and yields C.
            Exam selectedExam = selectedExams.stream().skip(which).findFirst().orElseThrow(() -> new RuntimeException("Exam not found"));
            if (checked) {
                selectedReplacementExamsInDialog.add(selectedExam);
            } else {
                selectedReplacementExamsInDialog.remove(selectedExam);
            }
        });
        replacementExamDialog.show();
    }

    private void initKindsDialog() {
        // The kind dialog is built only once the kinds arrive. Until then kindDialog stays null,
        // and mcvKindOnClick does nothing.
        absenceService.getCodeAbsenceKinds().observe(getViewLifecycleOwner(), kinds -> {
            // Each emission rebuilds the dialog from the new list, and the item listener reads
            // allKinds at click time, so the index matches the options built here.
            this.allKinds = kinds;
            List<String> options = allKinds.stream().map(CodeAbsenceKind::getDescription).collect(Collectors.toList());
            kindDialog = new MaterialAlertDialogBuilder(getActivity())
                    .setTitle(getString(R.string.absence_kind))
                    .setItems(options.toArray(new String[0]), (dialog, which) -> {
                        setSelectedKind(allKinds.get(which));
                        resetError(binding.kindErrors);
                    })
                    .setNeutralButton(R.string.cancel, null);
        });
    }

    private void setSelectedKind(CodeAbsenceKind kind) {
        this.codeAbsenceKind = kind;
        binding.txtKind.setText(this.codeAbsenceKind.getDescription());
    }

    public void mcvKindOnClick() {
        if (kindDialog != null) {
            kindDialog.show();
        }
    }

    private void initDatePickerDialogs() {
        // DatePickerDialog months run from 0 to 11 while LocalDate uses 1 to 12, hence the +1 here
        // and the -1 when seeding. Example: picking March gives month 2 and LocalDate.of(year, 3,
        // day).
        datePickerDialogStart = new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) -> {
            setStart(LocalDate.of(year, month + 1, dayOfMonth));
            resetError(binding.periodErrors);
        }, start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        datePickerDialogEnd = new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) -> {
            setEnd(LocalDate.of(year, month + 1, dayOfMonth));
            resetError(binding.periodErrors);
        }, end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
    }

    private String formatDate(LocalDate date) {
        // Joins two parts with a space: one formatted with the pattern E and one with the ordinal
        // of FormatStyle.MEDIUM, which is 2.
        return DateUtils.formatDate(date, "E") + ' ' +
                DateUtils.formatDate(date, FormatStyle.MEDIUM.ordinal());
    }

    public void txtStartOnClick() {
        // Re-seeds the picker from the current start before each show, because start may have been
        // replaced after the dialog was built, for example by a loaded absence.
        datePickerDialogStart.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        datePickerDialogStart.show();
    }

    public void txtEndOnClick() {
        datePickerDialogEnd.updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        datePickerDialogEnd.show();
    }

    public void addDocumentOnClick() {
        // The item indexes follow the array order: 0 camera, 1 gallery, 2 file.
        MaterialAlertDialogBuilder options = new MaterialAlertDialogBuilder(parentActivity)
                .setTitle(getString(R.string.absence_choose_photo))
                .setItems(new String[]{
                        getString(R.string.absence_camera),
                        getString(R.string.absence_galery),
                        getString(R.string.absence_file)
                }, (dialog, which) -> {
                    if (which == 0) {
                        takePicture();
                    } else if (which == 1) {
                        selectImage();
                    } else if (which == 2) {
                        selectFile();
                    }
                });
        options.show();
    }

    private void takePicture() {
        try {
            // A fresh temp file Uri is created for each photo and kept so the result callback can
            // add it; if the file cannot be created, the camera is not launched and a snackbar is
            // shown instead.
            uriForPicture = absenceDocumentService.createTempFile(parentActivity);
            takePicture.launch(uriForPicture);
        } catch (IOException e) {
            parentActivity.createSnackbar(R.string.error_absence_add_picture, Snackbar.LENGTH_LONG);
        }
    }

    private void selectImage() {
        selectPicture.launch("image/*");
    }

    private void selectFile() {
        selectFile.launch("*/*");
    }

    private void initDocumentAddedDialog() {
        documentAddedDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(getString(R.string.absence_document_make_choice))
                .setItems(new String[]{ getString(R.string.absence_document_present), getString(R.string.absence_document_later) }, (dialog, which) -> {
                    if (which == 0) {
                        setDocumentAdded(true);
                    } else if (which == 1) {
                        setDocumentAdded(false);
                    }

                    resetError(binding.documentAddedErrors);
                })
                .setNeutralButton(R.string.cancel, null);
    }

    private void setDocumentAdded(boolean documentAdded) {
        this.documentAdded = documentAdded;
        if (documentAdded) {
            binding.txtDocumentAdded.setText(R.string.absence_document_present);
        } else {
            binding.txtDocumentAdded.setText(R.string.absence_document_later);
        }
    }

    public void mcvDocumentAddedOnClick() {
        documentAddedDialog.show();
    }

    private void initVdabDialog() {
        vdabDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(getString(R.string.absence_vdab_question))
                .setItems(new String[]{getString(R.string.yes), getString(R.string.no)}, (dialog, which) -> {
                    if (which == 0) {
                        setVdab(true);
                    } else if (which == 1) {
                        setVdab(false);
                    }

                    resetError(binding.vdabErrors);
                })
                .setNeutralButton(R.string.cancel, null);
    }

    private void setVdab(boolean isVdab) {
        this.vdab = isVdab;
        if (this.vdab) {
            binding.txtVdab.setText(R.string.yes);
        } else {
            binding.txtVdab.setText(R.string.no);
        }
    }

    public void mcvVdabOnClick() {
        vdabDialog.show();
    }

    /*
     * Send absence
     */

    public void addAbsenceOnClick() {
        // Disables the submit button and shows progress; each success and failure handler below
        // calls setUiNotSendingData to re-enable it.
        setUiSendingData();

        // If the documents changed since the last successful upload, a stored hash points at an
        // outdated set, so it is dropped to make add() upload again.
        if (absenceDocumentRecyclerAdapter.isDocumentsAreStale()) {
            uploadBucketHash = null; // force new upload
        }

        if (absenceId == 0) {
            add();
        } else {
            edit(absenceId);
        }
    }

    private void add() {
        // Uploads only when there is no hash yet and there are documents. Otherwise the absence is
        // posted at once, with the stored hash, or with null when there are no documents.
        if (uploadBucketHash == null && !absenceDocumentRecyclerAdapter.getDocuments().isEmpty()) {
            try {
                absenceDocumentService.uploadDocuments(parentActivity, absenceDocumentRecyclerAdapter.getDocuments()).enqueue(new Callback<UploadDocumentAnswer>() {
                    @Override
                    public void onResponse(Call<UploadDocumentAnswer> call, Response<UploadDocumentAnswer> response) {
                        if (response.code() == 200) {
                            // The hash is stored before posting so that a later retry skips the
                            // upload, and resetStaleDocuments marks the current documents as
                            // uploaded.
                            uploadBucketHash = response.body().getUploadBucketHash();
                            absenceDocumentRecyclerAdapter.resetStaleDocuments();
                            addAbsence(uploadBucketHash);
                        } else {
                            setUiNotSendingData();
                            parentActivity.createSnackbar(R.string.error_absence_add, Snackbar.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadDocumentAnswer> call, Throwable t) {
                        setUiNotSendingData();
                        parentActivity.createSnackbar(R.string.error_absence_add, Snackbar.LENGTH_LONG);
                    }
                });
            } catch (IOException e) {
                // uploadDocuments can throw while preparing the request, before anything is sent,
                // so the UI is restored here because no callback will run.
                Log.e(TAG, "add: ", e);
                setUiNotSendingData();
                parentActivity.createSnackbar(R.string.error_absence_add, Snackbar.LENGTH_LONG);
            }
        } else {
            addAbsence(uploadBucketHash);
        }
    }

    private void addAbsence(String uploadBucketHash) {
        AbsenceAdd absenceAdd = new AbsenceAdd();
        // setFieldsFromForm takes an AbsenceEdit, so AbsenceAdd passes through it as a subtype,
        // and only the hash is added on top.
        setFieldsFromForm(absenceAdd);
        absenceAdd.setUploadBucketHash(uploadBucketHash);

        absenceService.addAbsence(absenceAdd, link(absenceAddCallback()));
    }

    private AsyncCallback<AbsenceAddAnswer> absenceAddCallback() {
        return new AsyncCallback<AbsenceAddAnswer>() {

            @Override
            public void onSuccess(AbsenceAddAnswer absenceAddAnswer) {
                setUiNotSendingData();
                // Opens the detail screen of the new absence, using the id the server returned.
                showAbsenceDetail(absenceAddAnswer.getAbsenceId());
                parentActivity.createSnackbar(R.string.absence_added, Snackbar.LENGTH_LONG);
            }

            @Override
            public void onError(Throwable t) {
                Log.e(TAG, "onError: ", t);

                setUiNotSendingData();

                // Only a ValidationException that carries a field map is spread over the form; any
                // other error, or one without a map, shows a generic snackbar.
                if (t instanceof ValidationException) {
                    ValidationException validationException = (ValidationException) t;
                    Map<String, List<ValidationError>> validationErrors = validationException.getValidationErrors();
                    if (validationErrors != null) {
                        handleValidationException(validationErrors);
                    } else {
                        parentActivity.createSnackbar(R.string.error_absence_add, Snackbar.LENGTH_LONG);
                    }
                } else {
                    parentActivity.createSnackbar(R.string.error_absence_add, Snackbar.LENGTH_LONG);
                }
            }
        };
    }

    /*
     * Add/remove documents
     */
    private void edit(int absenceId) {
        // Document changes run first and the form update last, each step chained from the previous
        // one's success. Example: one new and one removed document give upload, then delete, then
        // editAbsence; with neither, editAbsence runs directly.
        if (!absenceDocumentRecyclerAdapter.getDocumentsToAddToServer().isEmpty()) {
            addNewDocumentsToAbsence(absenceId, absenceDocumentRecyclerAdapter.getDocumentsToAddToServer());
        } else if (!absenceDocumentRecyclerAdapter.getDocumentsToDeleteFromServer().isEmpty()) {
            deleteDocuments(absenceId, absenceDocumentRecyclerAdapter.getDocumentsToDeleteFromServer());
        } else {
            editAbsence(absenceId);
        }
    }

    private void addNewDocumentsToAbsence(int absenceId, List<AbsenceDocumentRecyclerAdapter.AbsenceDocument> documents) {
        try {
            absenceDocumentService.uploadDocuments(parentActivity, absenceId, documents).enqueue(new Callback<List<Integer>>() {
                @Override
                public void onResponse(Call<List<Integer>> call, Response<List<Integer>> response) {
                    // Only HTTP 200 continues the chain; any other code stops it, re-enables the
                    // form and shows a snackbar.
                    if (response.code() == 200) {
                        // Pending deletions run next and reset the stale state themselves;
                        // otherwise the stale state is reset here, before the form update.
                        if (!absenceDocumentRecyclerAdapter.getDocumentsToDeleteFromServer().isEmpty()) {
                            deleteDocuments(absenceId, absenceDocumentRecyclerAdapter.getDocumentsToDeleteFromServer());
                        } else {
                            absenceDocumentRecyclerAdapter.resetStaleDocuments();
                            editAbsence(absenceId);
                        }
                    } else {
                        setUiNotSendingData();
                        parentActivity.createSnackbar(R.string.error_absence_add, Snackbar.LENGTH_LONG);
                    }
                }

                @Override
                public void onFailure(Call<List<Integer>> call, Throwable t) {
                    setUiNotSendingData();
                    parentActivity.createSnackbar(R.string.error_absence_add, Snackbar.LENGTH_LONG);
                }
            });
        } catch (IOException e) {
            Log.e(TAG, "addNewDocumentsToAbsence: ", e);
            setUiNotSendingData();
            parentActivity.createSnackbar(R.string.error_absence_add, Snackbar.LENGTH_LONG);
        }
    }

    private void deleteDocuments(int absenceId, List<AbsenceDocumentRecyclerAdapter.AbsenceDocument> documents) {
        try {
            absenceDocumentService.deleteDocuments(absenceId, documents).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {
                        // Clearing the stale state here means a later submit does not repeat the
                        // uploads and deletions already applied.
                        absenceDocumentRecyclerAdapter.resetStaleDocuments();
                        editAbsence(absenceId);
                    } else {
                        setUiNotSendingData();
                        parentActivity.createSnackbar(R.string.error_absence_add, Snackbar.LENGTH_LONG);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    setUiNotSendingData();
                    parentActivity.createSnackbar(R.string.error_absence_add, Snackbar.LENGTH_LONG);
                }
            });
        } catch (IOException e) {
            Log.e(TAG, "deleteDocuments: ", e);
            setUiNotSendingData();
            parentActivity.createSnackbar(R.string.error_absence_add, Snackbar.LENGTH_LONG);
        }
    }

    /*
    * Send edit of absence
    * */
    private void editAbsence(int absenceId) {
        AbsenceEdit absenceEdit = new AbsenceEdit();
        setFieldsFromForm(absenceEdit);
        // The edit carries no upload hash, because the previous steps already attached or removed
        // the documents on the server.
        absenceService.editAbsence(absenceId, absenceEdit, link(absenceEditCallback()));
    }

    private AsyncCallback<Void> absenceEditCallback() {
        return new AsyncCallback<Void>() {

            @Override
            public void onSuccess(Void result) {
                setUiNotSendingData();
                // Uses the absenceId field, which still holds the id of the edited absence.
                showAbsenceDetail(absenceId);
                parentActivity.createSnackbar(R.string.absence_edited, Snackbar.LENGTH_LONG);
            }

            @Override
            public void onError(Throwable t) {
                Log.e(TAG, "onError: ", t);

                setUiNotSendingData();

                if (t instanceof ValidationException) {
                    ValidationException validationException = (ValidationException) t;
                    Map<String, List<ValidationError>> validationErrors = validationException.getValidationErrors();
                    if (validationErrors != null) {
                        handleValidationException(validationErrors);
                    } else {
                        parentActivity.createSnackbar(R.string.error_absence_edit, Snackbar.LENGTH_LONG);
                    }
                } else {
                    parentActivity.createSnackbar(R.string.error_absence_edit, Snackbar.LENGTH_LONG);
                }
            }
        };
    }

    private void setFieldsFromForm(AbsenceEdit absence) {
        // Selections are sent as id sets, so the order of the source sets does not matter to the
        // request.
        absence.setCodeAbsenceTypeIds(selectedTypes.stream().map(CodeAbsenceType::getCodeAbsenceTypeId).collect(Collectors.toSet()));
        absence.setExamIds(selectedExams.stream().map(Exam::getExamId).collect(Collectors.toSet()));
        absence.setReplacementExamIds(selectedReplacementExams.stream().map(Exam::getExamId).collect(Collectors.toSet()));
        if (codeAbsenceKind != null) {
            absence.setCodeAbsenceKindId(codeAbsenceKind.getCodeAbsenceKindId());
        }
        absence.setStartDateAbsence(start);
        absence.setEndDateAbsence(end);
        // The explanation is escaped and wrapped in a paragraph tag. fillFormWithAbsence reads it
        // back through HtmlUtils.fromHtml.
        absence.setExplanationStudent("<p>" + Html.escapeHtml(binding.txtExplanation.getText()) + "</p>");
        // true selects ABSENCE_STATUS_MELDING_MET_ATTEST and false selects
        // ABSENCE_STATUS_MELDING_DOSSIER_ONVOLLEDIG_GEEN_ATTEST; null leaves the status unset.
        // fillFormWithAbsence maps these same two ids back.
        if (documentAdded != null) {
            if (documentAdded) {
                absence.setCodeAbsenceStatusId(AbsenceItem.ABSENCE_STATUS_MELDING_MET_ATTEST);
            } else {
                absence.setCodeAbsenceStatusId(AbsenceItem.ABSENCE_STATUS_MELDING_DOSSIER_ONVOLLEDIG_GEEN_ATTEST);
            }
        }

        // vdab is copied only when answered; null leaves the request field untouched.
        if (vdab != null) {
            if (vdab) {
                absence.setVdab(true);
            } else {
                absence.setVdab(false);
            }
        }
    }

    /*
    * Errors
    * */

    private void handleValidationException(Map<String, List<ValidationError>> validationErrors) {
        // Errors under the key global belong to no field, and each one gets its own snackbar that
        // stays until dismissed.
        List<ValidationError> globalErrors = validationErrors.getOrDefault("global", new ArrayList<>());
        for (ValidationError error : globalErrors) {
            parentActivity.createSnackbar(error.getErrorMessage(), Snackbar.LENGTH_INDEFINITE);
        }

        // Each call either shows one field's messages or clears its view. Server keys differ from
        // the form's names in places; exam errors, for example, arrive under absenceExamIds.
        handleError(validationErrors, "codeAbsenceTypeIds", binding.typesErrors);
        handleError(validationErrors, "absenceExamIds", binding.examsErrors);
        // Start and end errors share one view, so both keys are collected into it.
        handleError(validationErrors, Arrays.asList("startDateAbsence", "endDateAbsence"), binding.periodErrors);
        handleError(validationErrors, "explanationStudent", binding.explanationErrors);
        handleError(validationErrors, "uploadBucketHash", binding.documentsErrors);
        handleError(validationErrors, "codeAbsenceStatusId", binding.documentAddedErrors);
        handleError(validationErrors, "codeAbsenceKindId", binding.kindErrors);
        handleError(validationErrors, "vdab", binding.vdabErrors);

        // Set after all handleError calls because resetError, which they call for fields without
        // errors, clears and hides the count. The count is the number of keys in the map,
        // including global. Example: errors under global and vdab give 2.
        binding.errorCount.setText(getString(R.string.absence_error_count, validationErrors.size()));
        binding.errorCount.setVisibility(View.VISIBLE);
    }

    private void handleError(Map<String, List<ValidationError>> validationErrors, String field, TextView textView) {
        // Wraps the single key in a list for the multi-key version.
        handleError(validationErrors, Arrays.asList(field), textView);
    }

    private void handleError(Map<String, List<ValidationError>> validationErrors, List<String> fields, TextView textView) {
        List<String> allErrors = new LinkedList<>();
        for (String field : fields) {
            // Messages are gathered in key order, then in each key's list order, and shown one per
            // line.
            if (validationErrors.containsKey(field)) {
                allErrors.addAll(validationErrors.get(field).stream()
                        .map(ValidationError::getErrorMessage)
                        .collect(Collectors.toCollection(LinkedList::new)));
            }
        }

        // With no messages the view is cleared, so errors from an earlier submit disappear once
        // the server stops reporting them.
        if (allErrors.isEmpty()) {
            resetError(textView);
        } else {
            textView.setText(allErrors.stream().collect(Collectors.joining("\n")));
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void resetError(TextView textView) {
        textView.setText("");
        // INVISIBLE keeps the view's space so the layout does not shift, while the count is
        // removed with GONE; any single field change hides the count, because it is no longer
        // current.
        textView.setVisibility(View.INVISIBLE);
        binding.errorCount.setText("");
        binding.errorCount.setVisibility(View.GONE);
    }

    /*
    * for edit
    * */

    private void fillFormWithAbsence() {
        binding.progressIndicator.setVisibility(View.VISIBLE);
        LiveData<AbsenceDetail> absenceDetailLiveData = absenceService.getAbsenceDetail(absenceId);
        // The observer removes itself after the first value, so later emissions cannot overwrite
        // the user's edits.
        absenceDetailLiveData.observe(getViewLifecycleOwner(), new Observer<AbsenceDetail>() {
            @Override
            public void onChanged(AbsenceDetail absence) {

                // The lists are copied into TreeSets owned by the fragment, sorted, so later
                // dialog edits work on these sets.
                setSelectedTypes(new TreeSet<>(absence.getTypes()));
                // Null or empty lists leave the selection and card visibility as they are.
                if (absence.getExams() != null && !absence.getExams().isEmpty()) {
                    setSelectedExams(new TreeSet<>(absence.getExams()));
                    binding.mcvExams.setVisibility(View.VISIBLE);
                }

                if (absence.getReplacementExams() != null && !absence.getReplacementExams().isEmpty()) {
                    setSelectedReplacementExams(new TreeSet<>(absence.getReplacementExams()));
                    // Adds the replacement exams into the set that setSelectedReplacementExams
                    // just stored.
                    selectedReplacementExams.addAll(absence.getReplacementExams());
                    binding.mcvReplacementExams.setVisibility(View.VISIBLE);
                }

                setStart(absence.getStartDateAbsenceLocal());
                setEnd(absence.getEndDateAbsenceLocal());

                binding.txtExplanation.setText(HtmlUtils.fromHtml(absence.getExplanationStudent()));

                // Only the two status ids the form can send are mapped back; any other status
                // leaves documentAdded unanswered.
                if (absence.getCodeAbsenceStatusId().equals(AbsenceItem.ABSENCE_STATUS_MELDING_MET_ATTEST)) {
                    setDocumentAdded(true);
                } else if (absence.getCodeAbsenceStatusId().equals(AbsenceItem.ABSENCE_STATUS_MELDING_DOSSIER_ONVOLLEDIG_GEEN_ATTEST)) {
                    setDocumentAdded(false);
                }

                // The kind is rebuilt from the id and description stored on the absence, so it
                // does not depend on the kind list having loaded.
                CodeAbsenceKind kind = new CodeAbsenceKind();
                kind.setCodeAbsenceKindId(absence.getCodeAbsenceKindId());
                kind.setDescription(absence.getKind());
                setSelectedKind(kind);

                // Checked before the call because setVdab takes a primitive, and unboxing null
                // would throw.
                if (absence.isVdab() != null) {
                    setVdab(absence.isVdab());
                }

                // Hands the server's existing documents to the adapter, from which edit() later
                // reads the documents to add and to delete.
                absenceDocumentRecyclerAdapter.setAbsenceDetailDocuments(absence.getDocuments());
                binding.progressIndicator.setVisibility(View.GONE);

                absenceDetailLiveData.removeObserver(this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    * Navigation
    * */

    private void showAbsenceList() {
        FragmentHelper.switchFragment(parentActivity, AbsenceListFragment::new, false, null);
    }

    private void showAbsenceDetail(int absenceId) {
        Bundle args = new Bundle();
        args.putInt("ABSENCE_ID", absenceId);
        // Passes the id under the same ABSENCE_ID key that this fragment reads from its own
        // arguments.
        FragmentHelper.switchFragment(parentActivity, AbsenceDetailFragment::new, true, null, args);
    }

    /*
    * UI
    * */

    private void setUiSendingData() {
        binding.btnAbsenceAdd.setEnabled(false);
        binding.progressIndicator.setVisibility(View.VISIBLE);
    }

    private void setUiNotSendingData() {
        binding.btnAbsenceAdd.setEnabled(true);
        binding.progressIndicator.setVisibility(View.GONE);
    }

    private void initListeners() {
        // Wires each card and button to its handler. The handlers rely on the dialogs built in
        // onViewCreated, and the types, exams and kind handlers return without action while their
        // data is missing.
        binding.mcvTypes.setOnClickListener(view -> mcvTypesOnClick());
        binding.mcvExams.setOnClickListener(view -> mcvExamsOnClick());
        binding.mcvReplacementExams.setOnClickListener(view -> mcvReplacementExamsOnClick());
        binding.mcvKind.setOnClickListener(view -> mcvKindOnClick());
        binding.txtStart.setOnClickListener(view -> txtStartOnClick());
        binding.txtEnd.setOnClickListener(view -> txtEndOnClick());
        binding.fabAbsenceAddDocument.setOnClickListener(view -> addDocumentOnClick());
        binding.mcvDocumentAdded.setOnClickListener(view -> mcvDocumentAddedOnClick());
        binding.mcvVdab.setOnClickListener(view -> mcvVdabOnClick());
        binding.btnAbsenceAdd.setOnClickListener(view -> addAbsenceOnClick());
    }

}
