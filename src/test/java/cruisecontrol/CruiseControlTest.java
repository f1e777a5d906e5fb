/*
 * Builds a CruiseControl and checks it only through its component tree and its public getters and
 * setters. Each test looks up buttons, lamps, sliders, meters and the text field by type with
 * find. The test then relies on their order in the tree: buttons in the order of the names array,
 * slider 0 for acceleration and slider 1 for brake, meter 0 for cruise speed and meter 1 for
 * vehicle speed. Icons are compared by the colour of their centre pixel. Lamp colours are checked
 * against the lon and loff images.
 */
package cruisecontrol;

import static org.junit.Assert.*;

import component.Meter;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Before;
import org.junit.Test;

/** Drives the panel as its constructor joins it: through its component tree and public calls. */
public class CruiseControlTest {

    private CruiseControl panel;
    private List<String> events;

    @Before
    public void build() {
        panel = new CruiseControl();
        events = new ArrayList<String>();
        // Each event is recorded as "name newValue", the same form the echo field is expected to
        // show.
        panel.addPropertyChangeListener(e -> events.add(e.getPropertyName() + " " + e.getNewValue()));
    }

    private <T> List<T> find(Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(panel, type, found);
        return found;
    }

    /**
     * Walks the tree depth first and adds each match before its children, so list order follows
     * the order in which components were added. Swing components are Containers too, so the walk
     * reaches every nested component.
     */
    private static <T> void collect(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                collect((Container) child, type, found);
            }
        }
    }

    private static int colour(Icon icon) {
        BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
        icon.paintIcon(null, img.getGraphics(), 0, 0);
        // Only the centre pixel is read, so two icons count as different when their centres
        // differ.
        return img.getRGB(icon.getIconWidth() / 2, icon.getIconHeight() / 2);
    }

    private static int lampColour(String name) {
        return colour(new ImageIcon(CruiseControl.class.getResource("/cruisecontrol/button/" + name + ".png")));
    }

    @Test
    public void everyButtonAndLampHasItsIcons() {
        List<JToggleButton> buttons = find(JToggleButton.class);
        assertEquals(6, buttons.size());
        for (JToggleButton b : buttons) {
            assertNotNull(b.getIcon());
            assertNotNull(b.getPressedIcon());
            assertNotNull(b.getSelectedIcon());
            // A selected button must look different from an unselected one.
            assertNotEquals(colour(b.getIcon()), colour(b.getSelectedIcon()));
        }
        List<JLabel> lamps = find(JLabel.class);
        assertEquals(3, lamps.size());
        for (JLabel lamp : lamps) {
            // All three lamps start dark.
            assertEquals(lampColour("loff"), colour(lamp.getIcon()));
        }
    }

    @Test
    public void eachButtonSetsAndFiresItsProperty() {
        String[] names = {"on", "off", "resume", "setValue", "quickAccel", "quickDecel"};
        BooleanSupplier[] getters = {panel::isOn, panel::isOff, panel::isResume, panel::isSetValue,
            panel::isQuickAccel, panel::isQuickDecel};
        List<Consumer<Boolean>> setters = List.of(panel::setOn, panel::setOff, panel::setResume,
            panel::setSetValue, panel::setQuickAccel, panel::setQuickDecel);
        List<JToggleButton> buttons = find(JToggleButton.class);
        for (int i = 0; i < names.length; i++) {
            // doClick selects the button, and this must set the matching property to true and fire
            // it.
            buttons.get(i).doClick();
            assertTrue(names[i], getters[i].getAsBoolean());
            assertTrue(events.toString(), events.contains(names[i] + " true"));
            // The setter must also drive the button back, so that the button and the property
            // always agree.
            setters.get(i).accept(false);
            assertFalse(names[i], buttons.get(i).isSelected());
            setters.get(i).accept(true);
            assertTrue(names[i], buttons.get(i).isSelected());
        }
    }

    @Test
    public void theEchoFieldShowsEachEvent() {
        List<JTextField> fields = find(JTextField.class);
        assertEquals(1, fields.size());
        find(JToggleButton.class).get(0).doClick();
        // After one click the field holds that click's event, "on true".
        assertEquals("on true", fields.get(0).getText());
    }

    @Test
    public void slidersSetAccelerationAndBrake() {
        List<JSlider> sliders = find(JSlider.class);
        sliders.get(0).setValue(30);
        sliders.get(1).setValue(20);
        assertEquals(30.0, panel.getAcceleration(), 0);
        assertEquals(20.0, panel.getBrake(), 0);

        events.clear();
        panel.setAcceleration(12.7);
        panel.setBrake(30.7);
        // 12.7 is expected to become 12.0, not 13, so the fraction is cut off; the brake slider
        // likewise shows 30.
        assertEquals(12.0, panel.getAcceleration(), 0);
        assertEquals(12, sliders.get(0).getValue());
        assertEquals(30, sliders.get(1).getValue());
        // Only the two setter calls fire events; moving the sliders to match adds none.
        assertEquals(List.of("acceleration 12.0", "brake 30.0"), events);
        assertEquals("brake 30.0", find(JTextField.class).get(0).getText());
        panel.setAcceleration(12.7);
        panel.setBrake(30.7);
        // Setting the same values again leaves the stored values unchanged, so no further events
        // fire.
        assertEquals(2, events.size());
    }

    @Test
    public void speedsGoToTheirMeters() {
        List<Meter> meters = find(Meter.class);
        panel.setCruiseSpeed(90);
        panel.setVehicleSpeed(75);
        assertEquals(90.0, meters.get(0).getValue(), 0);
        assertEquals(75.0, meters.get(1).getValue(), 0);
        assertEquals(List.of("cruiseSpeed 90.0", "vehicleSpeed 75.0"), events);
    }

    @Test
    public void eachLampLightsOnItsOwn() {
        List<JLabel> lamps = find(JLabel.class);
        List<Consumer<Boolean>> setters = List.of(panel::setRegulOn, panel::setRegulOff, panel::setRegulSTDBY);
        String[] names = {"regulOn", "regulOff", "regulSTDBY"};
        int lit = lampColour("lon"), dark = lampColour("loff");
        for (int i = 0; i < 3; i++) {
            setters.get(i).accept(true);
            assertTrue(events.contains(names[i] + " true"));
            for (int j = 0; j < 3; j++) {
                // Lamps lit earlier in the loop stay lit, so lamps 0 to i are lit and the rest are
                // dark; each setter changes only its own lamp.
                assertEquals(names[i] + " " + j, j <= i ? lit : dark, colour(lamps.get(j).getIcon()));
            }
        }
        panel.setRegulOff(false);
        // Turning regulOff off darkens only lamp 1, and lamps 0 and 2 stay lit.
        assertEquals(lit, colour(lamps.get(0).getIcon()));
        assertEquals(dark, colour(lamps.get(1).getIcon()));
        assertEquals(lit, colour(lamps.get(2).getIcon()));
        assertTrue(events.contains("regulOff false"));
    }
}
