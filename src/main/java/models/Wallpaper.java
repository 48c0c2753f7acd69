package models;

/**
 * A wallpaper under assets/wallpaper, by file name.
 */
public class Wallpaper {
	private String fileName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
