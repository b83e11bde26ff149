package be.melmetra.app.adapters;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.R;
import be.melmetra.app.activities.AbsenceActivity;
import be.melmetra.app.model.absence.AbsenceDetailDocument;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * The documents of an absence. When editable, documents can be added and removed; the adapter
 * keeps which of them the back end does not have yet and which it has to delete.
 */
public class AbsenceDocumentRecyclerAdapter extends RecyclerView.Adapter<AbsenceDocumentRecyclerAdapter.ViewHolderDocument> {

    /**
     * A document: one the back end has (with its id), or a picked file or picture not sent yet.
     */
    @Getter
    public static class AbsenceDocument {
        private final Uri uri;
        private final String fileName;
        private final boolean image;
        private final Integer documentId;

        AbsenceDocument(Uri uri, String fileName, boolean image, Integer documentId) {
            this.uri = uri;
            this.fileName = fileName;
            this.image = image;
            this.documentId = documentId;
        }
    }

    private final AbsenceActivity activity;
    private final boolean editable;
    /**
     * The pending lists hold the same objects as this one; AbsenceDocument keeps Object's equals,
     * so remove finds them by reference.
     */
    private final List<AbsenceDocument> documents = new ArrayList<>();
    @Getter
    private final List<AbsenceDocument> documentsToAddToServer = new ArrayList<>();
    @Getter
    private final List<AbsenceDocument> documentsToDeleteFromServer = new ArrayList<>();
    /**
     * Whether the documents changed since the back end last took them.
     */
    @Getter
    private boolean documentsAreStale = false;

    public AbsenceDocumentRecyclerAdapter(AbsenceActivity activity, boolean editable) {
        this.activity = activity;
        this.editable = editable;
    }

    /**
     * The live list, not a copy.
     */
    public List<AbsenceDocument> getDocuments() {
        return documents;
    }

    /**
     * A picture taken with the camera.
     */
    public void addImage(Uri uri) {
        // Named by the last path segment and always counted as a picture.
        add(new AbsenceDocument(uri, uri.getLastPathSegment(), true, null));
    }

    /**
     * A picked picture or file; its name and type come from the content resolver.
     */
    public void addUri(Uri uri) {
        // Kept when the resolver gives no row.
        String fileName = uri.getLastPathSegment();
        // try-with-resources skips close on a null cursor, so a null query result is fine.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                fileName = cursor.getString(0);
            }
        }
        String type = activity.getContentResolver().getType(uri);
        // A null type counts as a file, not a picture.
        add(new AbsenceDocument(uri, fileName, type != null && type.startsWith("image/"), null));
    }

    private void add(AbsenceDocument document) {
        documents.add(document);
        documentsToAddToServer.add(document);
        documentsAreStale = true;
        notifyDataSetChanged();
    }

    private void remove(AbsenceDocument document) {
        documents.remove(document);
        // A document not sent yet is only dropped from the pending adds; one the back end has is
        // queued for deletion. Add A, then remove A: both lists end empty, yet documentsAreStale
        // is true.
        if (!documentsToAddToServer.remove(document)) {
            documentsToDeleteFromServer.add(document);
        }
        documentsAreStale = true;
        notifyDataSetChanged();
    }

    /**
     * The documents the back end has for the absence.
     */
    public void setAbsenceDetailDocuments(List<AbsenceDetailDocument> detailDocuments) {
        // Clears the pending changes too; documentsAreStale is left as it was.
        documents.clear();
        documentsToAddToServer.clear();
        documentsToDeleteFromServer.clear();
        for (AbsenceDetailDocument document : detailDocuments) {
            String contentType = document.getContentType();
            // These carry their documentId, so removing one queues a delete.
            documents.add(new AbsenceDocument(Uri.parse(document.getUrl()), document.getFilename(),
                    contentType != null && contentType.startsWith("image/"), document.getDocumentId()));
        }
        notifyDataSetChanged();
    }

    /**
     * The back end now has the documents as they are shown.
     */
    public void resetStaleDocuments() {
        // The shown documents stay: they are what the back end now holds.
        documentsToAddToServer.clear();
        documentsToDeleteFromServer.clear();
        documentsAreStale = false;
    }

    @NonNull
    @Override
    public ViewHolderDocument onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderDocument(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_absence_document, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderDocument holder, int position) {
        AbsenceDocument document = documents.get(position);
        holder.name.setText(document.getFileName());
        holder.remove.setVisibility(editable ? View.VISIBLE : View.GONE);
        // Captures the document, not the position, so the row still removes the right one after
        // others are removed.
        holder.remove.setOnClickListener(v -> remove(document));
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    static class ViewHolderDocument extends RecyclerView.ViewHolder {
        final TextView name;
        final Button remove;

        ViewHolderDocument(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_document_name);
            remove = itemView.findViewById(R.id.btn_remove_document);
        }
    }
}
