/*
 * Stand-in for material-intro's SimpleSlide, which no registry serves in a version that fits this
 * app: one intro slide made of a title, a description and an image on a background colour, all
 * resource ids. Only the members that the app calls.
 */
package com.heinrichreimersoftware.materialintro.slide;

public class SimpleSlide {
    private final Builder builder;

    private SimpleSlide(Builder builder) {
        this.builder = builder;
    }

    public int getTitle() {
        return builder.title;
    }

    public int getDescription() {
        return builder.description;
    }

    public int getImage() {
        return builder.image;
    }

    public int getBackground() {
        return builder.background;
    }

    public static class Builder {
        private int title;
        private int description;
        private int image;
        private int background;

        public Builder title(int title) {
            this.title = title;
            return this;
        }

        public Builder description(int description) {
            this.description = description;
            return this;
        }

        public Builder image(int image) {
            this.image = image;
            return this;
        }

        public Builder background(int background) {
            this.background = background;
            return this;
        }

        /**
         * The status-bar shade of the slide; this stand-in draws no status bar, so it is not kept.
         */
        public Builder backgroundDark(int backgroundDark) {
            return this;
        }

        public SimpleSlide build() {
            return new SimpleSlide(this);
        }
    }
}
