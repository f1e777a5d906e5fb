/*
 * Builds a Swing panel that simulates a cruise-control dashboard with six toggle buttons,
 * accelerator and brake sliders, two speed meters, three status lamps and a text field. The
 * constructor first builds and lays out every widget in initComponents, then attaches listeners;
 * the fields stay null until initComponents runs, so that order is required. Each user action is
 * routed to the matching public setter, which stores the value in a field, keeps the widget in
 * step and fires a bound property change. Outside code drives the speeds and lamps through the
 * same setters and can observe every change through property change listeners on the panel.
 */
package cruisecontrol;

import component.Meter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.ImageProducer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.AccessController;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
  *  Classe permetant l'utilisation de CruiseControl en tant que composant JAVA.
  *  Celle ci implante le simulateur de controle de croisiere.
  */
public class CruiseControl extends JPanel {

    /**Prevoir affichage detat on,off,standby*/
    private boolean isRegulOn,isRegulOff,isRegulSTDBY;

    /**
     * Mirror of the button and slider states; the getters return these fields, not the widgets, so
     * they only change through the setters.
     */
    private boolean isOn,isOff,isResume,isSet,isQuickAccel,isQuickDecel; 
    private double cruiseSpeedValue,vehicleSpeedValue,accelValue,brakeValue;
    private JPanel speedPanel;
    private JToggleButton quickDecel;
    private Meter vehicleSpeed;
    private JPanel meterPanel;
    private JToggleButton quickAccel;
    private Meter cruiseSpeed;
    private JPanel buttonPanel;
    private JToggleButton off;
    private JToggleButton resume;
    private JSlider brake; 
    private JSlider accel; 
    private JPanel controlPanel;
    private JLabel Regul_STDBY;
    private JPanel ligthPanel;
    private JPanel sliderPanel;
    private JToggleButton set;
    private JToggleButton on;
    private JLabel Regul_OFF;
    private JLabel Regul_ON;
    private JTextField out;

    /**
      *  Creer puis retourne une nouvelle instance du CruiseControl.
      */
    public CruiseControl() {
        setPreferredSize(new Dimension(800,600));
        setMinimumSize(new Dimension(800,600));
        setSize(800,600);
        setLayout(new BorderLayout());
        initComponents();
        // Each button listener forwards the new selected state to its setter; because the button
        // already holds that state, the setter's setSelected call changes nothing and no listener
        // loop starts.
        on.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setOn(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        off.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setOff(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        set.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setSetValue(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        resume.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setResume(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        quickAccel.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setQuickAccel(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        quickDecel.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setQuickDecel(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        // The sliders fire on every step while dragging, so setAcceleration and setBrake run once
        // per intermediate value.
        accel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setAcceleration(accel.getValue());
            }
        });
        brake.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setBrake(brake.getValue());
            }
        });
        // Echoes the name and new value of any bound property change on this panel into the text
        // field, including Swing's own properties, not only the ones fired below.
        addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                out.setText(e.getPropertyName()+" "+e.getNewValue());		
            }
        });
    }

    /**Cree un bouton */
    private JToggleButton makeToggleButton(String iconname) {
	// Border and content fill are removed so that only the images draw the button; a missing image
	// leaves that icon null and the button shows no picture for that state.
	JToggleButton button = new JToggleButton();
	button.setBorder(null);
	button.setContentAreaFilled(false);
	// Icon files follow the pattern b<name>1, 2 and 3 for the normal, pressed and selected looks,
	// so "on" loads bon1.png, bon2.png and bon3.png.
	button.setIcon(loadImage("/cruisecontrol/button/b"+iconname+"1.png"));
	button.setPressedIcon(loadImage("/cruisecontrol/button/b"+iconname+"2.png"));
	button.setSelectedIcon(loadImage("/cruisecontrol/button/b"+iconname+"3.png"));
	return button;
    }

    /**
      *  Intialize panels contenus dans CruiseControl
      */
    private void initComponents() {
        // The text field is created first because setOff and the property listener write into it.
        out=new JTextField();
        buttonPanel = new JPanel();
        add(buttonPanel, BorderLayout.NORTH);

        controlPanel = new JPanel();

        on = makeToggleButton("on");

        off = makeToggleButton("off");

        resume = makeToggleButton("resume");

        set = makeToggleButton("set");

        ligthPanel = new JPanel();

        Regul_ON = new JLabel();
        Regul_ON.setHorizontalAlignment(SwingConstants.CENTER);
        // All three lamps start with the unlit image and only change through setRegulOn,
        // setRegulOff and setRegulSTDBY.
        Regul_ON.setIcon(loadImage("/cruisecontrol/button/loff.png"));

        Regul_OFF = new JLabel();
        Regul_OFF.setHorizontalAlignment(SwingConstants.CENTER);
        Regul_OFF.setIcon(loadImage("/cruisecontrol/button/loff.png"));

        Regul_STDBY = new JLabel();
        Regul_STDBY.setHorizontalAlignment(SwingConstants.CENTER);
        Regul_STDBY.setIcon(loadImage("/cruisecontrol/button/loff.png"));

        speedPanel = new JPanel();

        quickAccel = makeToggleButton("qaccel");

        quickDecel = makeToggleButton("qdecel");

        meterPanel = new JPanel();
        add(meterPanel, BorderLayout.CENTER);

        cruiseSpeed = new Meter();

        vehicleSpeed = new Meter();

        sliderPanel = new JPanel();
        add(sliderPanel, BorderLayout.SOUTH);

        // A no-argument JSlider has range 0 to 100 and starts at 50; setValue(0) further down
        // moves it to 0 so the slider matches the zero in accelValue and brakeValue.
        accel = new JSlider();

        brake = new JSlider();

        controlPanel.add(on);

        controlPanel.add(off);

        controlPanel.add(resume);

        controlPanel.add(set);

        buttonPanel.setLayout(new BorderLayout());

        buttonPanel.add(controlPanel, BorderLayout.NORTH);

        Regul_ON.setToolTipText("REGULATION ON");

	Regul_ON.setBorder(new TitledBorder("ON"));

        Regul_ON.setPreferredSize(new Dimension(60, 60));

        ligthPanel.add(Regul_ON);

        Regul_OFF.setToolTipText("REGULATION OFF");

	Regul_OFF.setBorder(new TitledBorder("OFF"));

        Regul_OFF.setPreferredSize(new Dimension(60, 60));

        ligthPanel.add(Regul_OFF);

        Regul_STDBY.setToolTipText("REGULATION  STANDBY");

	Regul_STDBY.setBorder(new TitledBorder("STDBY"));

        Regul_STDBY.setPreferredSize(new Dimension(60, 60));

        Regul_STDBY.setOpaque(true);

        ligthPanel.add(Regul_STDBY);

        ligthPanel.setBorder(new TitledBorder("CruiseState"));

	JPanel panel=new JPanel();

        panel.add(ligthPanel);

        panel.add(speedPanel);

        panel.add(out);

	speedPanel.add(quickAccel);

        speedPanel.add(quickDecel);

	buttonPanel.add(panel, BorderLayout.SOUTH);
 
        // One row of two columns with a 50-pixel horizontal gap, so the two meters share the width
        // equally.
        meterPanel.setLayout(new GridLayout(1, 2, 50, 0));

	cruiseSpeed.setBorder(new TitledBorder("Cruise Speed"));

        cruiseSpeed.setPreferredSize(new Dimension(400, 400));

        cruiseSpeed.setMinimumSize(new Dimension(200, 200));

        meterPanel.add(cruiseSpeed);

	vehicleSpeed.setBorder(new TitledBorder("Vehicle Speed"));

	vehicleSpeed.setPreferredSize(new Dimension(400, 400));

        vehicleSpeed.setMinimumSize(new Dimension(200, 200));

        meterPanel.add(vehicleSpeed);

        sliderPanel.setLayout(new GridLayout(1, 2, 50, 0));

	accel.setMajorTickSpacing(10);

	accel.setMinorTickSpacing(5);

        accel.setPaintLabels(true);

        accel.setPaintTicks(true);

        // No listeners are attached yet, so this reset fires no event and calls no setter.
        accel.setValue(0);

        accel.setPreferredSize(new Dimension(400, 100));

        accel.setMinimumSize(new Dimension(200, 75));

        accel.setBorder(new CompoundBorder(new EmptyBorder(new Insets(10, 0, 10, 0)), new TitledBorder(new EtchedBorder(), "Accelerator", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION)));

        sliderPanel.add(accel);

	brake.setMajorTickSpacing(10);

	brake.setMinorTickSpacing(5);

	brake.setPaintLabels(true);

        brake.setPaintTicks(true);

        brake.setValue(0);

        brake.setPreferredSize(new Dimension(400, 100));

        brake.setMinimumSize(new Dimension(200, 75));

        brake.setBorder(new CompoundBorder(new EmptyBorder(new Insets(10, 0, 10, 0)), new TitledBorder(new EtchedBorder(), "Brake", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION)));

        sliderPanel.add(brake);

	out.setColumns(20);
    }
  
    /**
      *  Permet la modification de acceleration 
      */
    public void setAcceleration(double accel) {
        double old=accelValue;
        // The value is cast to int before storing. When called from outside, setValue on the
        // slider fires its change listener, which calls this method again with the same value;
        // that nested call fires nothing because old and new match, so only the outer call
        // reports. Values outside 0 to 100 are clamped by the slider, and the nested call then
        // stores the clamped value: setAcceleration(150) ends with accelValue 100.
        accelValue=(int) accel;
        this.accel.setValue((int) accel);
        // firePropertyChange sends nothing when old and new values are equal, so repeating the
        // current value produces no event.
        firePropertyChange("acceleration",new Double(old),new Double(accelValue));
    }

    /**
      *  Permet la modification de brake 
      */
    public void setBrake(double brake) {
        double old=brakeValue;
        // The value is truncated toward zero, so 12.7 is stored, shown and reported as 12.
        brakeValue=(int) brake;
        // The slider keeps values inside its 0 to 100 range, so a larger value leads to the same
        // nested setBrake call with the clamped number as in setAcceleration.
        this.brake.setValue((int) brake);
        firePropertyChange("brake",new Double(old),new Double(brakeValue));
    }

    /**
      *  Retourne la valeur de acceleration
      */
    public double getAcceleration() {
        return accelValue;
    }

    /**
      * Retourne la valeur de brake
      */
    public double getBrake() {
        return brakeValue;
    }

    public void setOn(boolean on) {
        boolean old=isOn;
        isOn=on;
        // Setting the button from outside triggers its item listener, which calls setOn again with
        // the same value; the inner call sees no change and fires nothing, so listeners get a
        // single "on" event.
        this.on.setSelected(on);
        firePropertyChange("on",old,isOn);
    }

    public void setOff(boolean off) {
        boolean old=isOff;
        isOff=off;
        this.off.setSelected(off);
        // This text is replaced at once by the panel's property listener when the value changes;
        // it only stays visible when the state is unchanged and no event fires.
        out.setText("Off old : "+old+" new : "+off);
        firePropertyChange("off",old,off);
    }

    public void setResume(boolean resume) {
        boolean old=isResume;
        isResume=resume;
        this.resume.setSelected(resume);
        firePropertyChange("resume",old,resume);
    }

    public void setSetValue(boolean set) {
        boolean old=isSet;
        isSet=set;
        this.set.setSelected(set);
        // The bound property is named "setValue" while the field is isSet, so listeners must match
        // on "setValue".
        firePropertyChange("setValue",old,set);
    }

    public void setQuickDecel(boolean quickDecel) {
        boolean old=isQuickDecel;
        isQuickDecel=quickDecel;
        this.quickDecel.setSelected(quickDecel);
        firePropertyChange("quickDecel",old,quickDecel);
    }

    public void setQuickAccel(boolean quickAccel) {
        boolean old=isQuickAccel;
        isQuickAccel=quickAccel;
        this.quickAccel.setSelected(quickAccel);
        firePropertyChange("quickAccel",old,quickAccel);
    }

    public void setCruiseSpeed(double speed) {
        double old=cruiseSpeedValue;
        cruiseSpeedValue=speed;
        // The speed goes to the meter unchanged, with no int truncation, unlike the accelerator
        // and brake values.
        cruiseSpeed.setValue(speed);
        firePropertyChange("cruiseSpeed",new Double(old),new Double(speed));
    }

    public void setVehicleSpeed(double speed) {
        double old=vehicleSpeedValue;
        vehicleSpeedValue=speed;
        vehicleSpeed.setValue(speed);
        firePropertyChange("vehicleSpeed",new Double(old),new Double(speed));
    }

    public boolean isOn() {
        return isOn;
    }

    public boolean isOff() {
        return isOff;
    }
    
    public boolean isResume() {
        return isResume;
    }

    public boolean isSetValue() {
        return isSet;
    }

    public boolean isQuickAccel() {
        return isQuickAccel;
    }

    public boolean isQuickDecel() {
        return isQuickDecel;
    }

    public double getCruiseSpeed() {
        return cruiseSpeedValue;
    }
  
    public double getVehicleSpeed() {
        return vehicleSpeedValue;
    }

    /**
     * The three lamps are independent: turning one on does not clear the others, so the caller
     * keeps them consistent.
     */
    public void setRegulOn(boolean regul) {
        boolean old=isRegulOn;
        isRegulOn=regul;
        if (regul) {
            // The icon is reloaded from the resource on every call rather than cached.
            Regul_ON.setIcon(loadImage("/cruisecontrol/button/lon.png"));
        } else {
            Regul_ON.setIcon(loadImage("/cruisecontrol/button/loff.png"));
        }
        firePropertyChange("regulOn",old,regul);
    }

    public boolean isRegulOn() {
        return isRegulOn;
    }

    public void setRegulOff(boolean regul) {
        boolean old=isRegulOff;
        isRegulOff=regul;
        if (regul) {
            Regul_OFF.setIcon(loadImage("/cruisecontrol/button/lon.png"));
        } else {
            Regul_OFF.setIcon(loadImage("/cruisecontrol/button/loff.png"));
        }
        firePropertyChange("regulOff",old,regul);
    }

    public boolean isRegulOff() {
        return isRegulOff;
    }

    public void setRegulSTDBY(boolean regul) {
        boolean old=isRegulSTDBY;
        isRegulSTDBY=regul;
        if (regul) {
            Regul_STDBY.setIcon(loadImage("/cruisecontrol/button/lon.png"));
        } else {
            Regul_STDBY.setIcon(loadImage("/cruisecontrol/button/loff.png"));
        }
        firePropertyChange("regulSTDBY",old,regul);
    }

    public boolean isRegulSTDBY() {
        return isRegulSTDBY;
    }

    /**
      *  Demarre le methode CruiseControl en tant qu'application graphique
      */
    public static void main(String[] agrs) {
		// pack sizes the frame from the panel's preferred size of 800 by 600.
		JFrame frame=new JFrame("TEST");
		frame.getContentPane().add(new CruiseControl());
		frame.pack();
		frame.show();
	}
     

   /** 
      * Returns an ImageIcon, or null if the path was invalid. 
      */ 
   protected ImageIcon loadImage(final String resourceName) { 
       try {
	   // getResource resolves through the runtime class; the leading slash makes every path used
	   // here absolute from the classpath root.
	   final Class c=this.getClass();
	   // The resource lookup and read run inside doPrivileged so they use this code's own
	   // permissions when a security manager is installed.
	   java.security.PrivilegedAction pa = 
	       new java.security.PrivilegedAction() { 
		   public Object run() { 
		       ImageProducer ip;
		       java.net.URL url;
		       if ((url = c.getResource(resourceName)) == null) {
			   return null;
		       }
		       try {
			   // For an image resource, getContent yields an ImageProducer; any other content type
			   // makes the cast throw, which the outer catch turns into null.
			   ip = (ImageProducer) url.getContent();
		       }
		       catch (java.io.IOException ioe) {
			   return null; 
		       }
		       return ip; 
		   } 
	       }; 
	   // A null result from the action means the resource was missing or could not be read.
	   ImageProducer ip = (ImageProducer) AccessController.doPrivileged(pa); 
	   if (ip == null) { 
	       return null; 
	   } 
	   Toolkit tk = Toolkit.getDefaultToolkit(); 
	   // The Toolkit builds the image from the producer, and the ImageIcon constructor waits for
	   // it to load before returning.
	   return new ImageIcon(tk.createImage(ip)); 
       }
       catch(Exception ex) {
	   // Any failure, including a failed cast, ends in null, so callers receive a null icon rather
	   // than an exception.
	   return null; 
       } 
   } 
}
