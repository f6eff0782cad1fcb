package listeners;

/**
 * Tap on a result grid. position is the adapter position; the detail grid also reports -1 for its
 * header image and -2 for its Related button.
 */
public interface ImageClickListener {
    void onImageClick(int position);
}
