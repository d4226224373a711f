package t3.utils.docsview.cells;

/**
 * Hands the selection of a widget to a handler.
 */
class SelectionSource {

    final Handler handler;

    SelectionSource(Handler handler) {
        this.handler = handler;
    }

    interface Handler {
        void handleSelection();
    }
}
