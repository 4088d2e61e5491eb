package app.refresh;

/** The area a refresh header is laid out in, handed to RefreshHeader.setLayoutBounds. */
public interface Container {
}
