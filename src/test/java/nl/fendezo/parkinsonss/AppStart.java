/*
 * Runs the start activity on a phone screen and, with the xlarge qualifier, on a tablet screen.
 * Each run walks the view tree from the window's decor view and prints the text of every visible
 * TextView. It then draws the whole window into a bitmap and saves it as a PNG. NATIVE graphics
 * mode lets Robolectric render real pixels into that bitmap.
 */
package nl.fendezo.parkinsonss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn test -Pstart, see README): launches the app under Robolectric on a phone
 * and on a tablet screen, prints what each shows and writes target/start-phone.png and
 * target/start-tablet.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

	@Test
	public void phone() throws Exception {
		show("phone");
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tablet() throws Exception {
		show("tablet");
	}

	private static void show(String screen) throws Exception {
		View root = start().getWindow().getDecorView();
		StringBuilder shown = new StringBuilder("On a " + screen + " the app shows:");
		collect(root, shown);
		System.out.println(shown);
		// The bitmap takes the decor view's laid-out size, so start() must have finished layout
		// first; the quality of 100 has no effect for PNG, which is lossless.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-" + screen + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, StringBuilder shown) {
		// A view that is not VISIBLE is skipped with its whole subtree, so text inside GONE or
		// INVISIBLE containers is not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextView subclasses such as buttons are printed too; a view that is not a ViewGroup ends
		// the recursion.
		if (view instanceof TextView) {
			shown.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
