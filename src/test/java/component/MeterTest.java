/*
 * Tests Meter's rules for its range, tick spacing, tick sizes and type, the property events it
 * fires, and what it paints. The paint helper draws into an image, and contains searches that
 * image pixel by pixel for an exact colour, so the paint tests only check which colours appear.
 */
package component;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MeterTest {

  private static BufferedImage paint(Meter m) {
    // A new component has zero size, so it is sized to match the image before painting.
    m.setSize(200, 200);
    BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    m.paint(img.getGraphics());
    return img;
  }

  private static boolean contains(BufferedImage img, Color c) {
    for (int x = 0; x < img.getWidth(); x++) {
      for (int y = 0; y < img.getHeight(); y++) {
        // Pixels must match exactly; TYPE_INT_RGB reports every pixel as fully opaque, so a
        // translucent colour would never be found.
        if (img.getRGB(x, y) == c.getRGB()) { return true; }
      }
    }
    return false;
  }

  @Test
  public void settersKeepTheirRules() {
    Meter m = new Meter();
    m.setMaximum(0);
    // A maximum of 0 is expected to come back as 1.
    assertEquals(1, m.getMaximum());
    m.setMaximum(100);
    m.setValue(150);
    m.setMaximum(80);
    // The value 150 is expected to be pulled down to the new maximum of 80.
    assertEquals(80.0, m.getValue(), 0);
    m.setMinimum(90);
    // A minimum at or above the maximum of 80 is expected to stop at 79.
    assertEquals(79, m.getMinimum());
    m.setMinimum(-10);
    m.setValue(-20);
    m.setMinimum(10);
    assertEquals(10.0, m.getValue(), 0);

    m.setMajorTickSpacing(5);
    // A major spacing of 5 is expected to come back as 10.
    assertEquals(10, m.getMajorTickSpacing());
    m.setMinorTickSpacing(-3);
    assertEquals(0, m.getMinorTickSpacing());
    m.setMinorTickSpacing(50);
    // A minor spacing of 50 is expected to come back as 10, the major spacing asserted above.
    assertEquals(10, m.getMinorTickSpacing());

    m.setMajorTickSize(5);
    assertEquals(m.getMinorTickSize(), m.getMajorTickSize());

    m.setType(4);
    // An unknown type of 4 is expected to leave the type as ALF.
    assertEquals(Meter.ALF, m.getType());
  }

  @Test
  public void listenersHearValueAndType() {
    Meter m = new Meter();
    List<String> events = new ArrayList<String>();
    m.addPropertyChangeListener(e -> events.add(e.getPropertyName() + " " + e.getOldValue() + " " + e.getNewValue()));
    m.setValue(50);
    m.setType(Meter.ALF);
    // The old values show a default value of 0.0 and a default type of 0, and ALF is 1.
    assertEquals(List.of("value 0.0 50.0", "type 0 1"), events);
  }

  @Test
  public void eachShapePaintsDialAndNeedle() {
    for (int type : new int[] {Meter.FILL, Meter.ALF, Meter.QUARTER}) {
      Meter m = new Meter();
      m.setType(type);
      m.setValue(110);
      BufferedImage img = paint(m);
      assertTrue("dial " + type, contains(img, m.getDialColor()));
      assertTrue("needle " + type, contains(img, m.getArrowColor()));
    }
  }

  /**
   * The timeout makes a tick loop that never advances on a zero step fail the test instead of
   * hanging it.
   */
  @Test(timeout = 10000)
  public void zeroTickSpacingStillPaintsTheNeedle() {
    Meter m = new Meter();
    m.setMinorTickSpacing(0);
    m.setMajorTickSpacing(0);
    m.setValue(110);
    assertTrue(contains(paint(m), m.getArrowColor()));
  }

  @Test
  public void labelsStartAtTheMinimum() {
    Meter shifted = new Meter();
    shifted.setMaximum(140);
    shifted.setMinimum(40);
    shifted.setValue(40);
    Meter plain = new Meter();
    plain.setMaximum(100);
    BufferedImage a = paint(shifted), b = paint(plain);
    // Both meters span 100 units, so differing pixels show that painting depends on the minimum
    // and not only on the span.
    assertFalse(java.util.Arrays.equals(a.getRGB(0, 0, 200, 200, null, 0, 200), b.getRGB(0, 0, 200, 200, null, 0, 200)));
  }
}
