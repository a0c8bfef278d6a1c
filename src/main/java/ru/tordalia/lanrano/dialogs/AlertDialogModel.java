package ru.tordalia.lanrano.dialogs;

/** The texts of an AlertDialogManager dialog: title, message and the two buttons' words. */
public class AlertDialogModel {
    private final String title;
    private final String message;
    private final String positiveText;
    private final String negativeText;

    private AlertDialogModel(Builder builder) {
        title = builder.title;
        message = builder.message;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public static class Builder {
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public AlertDialogModel build() {
            return new AlertDialogModel(this);
        }
    }
}
