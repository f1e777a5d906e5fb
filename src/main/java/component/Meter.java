package component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.swing.JPanel;
import javax.swing.border.Border;

/** Implementation of the real meter.
 */
public class Meter extends JPanel implements Serializable {

  // property constants
  private static final String PROP_PAINT_TITLE = "paintTitle";
  private static final String PROP_TITLE = "title";
  private static final String PROP_PAINT_DIAL_BORDER = "paintDialBorder";
  private static final String PROP_MAJOR_TICK_SPACING = "majorTickSpacing";
  private static final String PROP_MINOR_TICK_SPACING = "minorTickSpacing";
  private static final String PROP_MAJOR_TICK_SIZE = "majorTickSize";
  private static final String PROP_MINOR_TICK_SIZE = "minorTickSize";
  private static final String PROP_SPACE = "space";
  private static final String PROP_GRADUATION_COLOR = "graduationColor";
  private static final String PROP_ARROW_COLOR = "arrowColor";
  private static final String PROP_DIAL_COLOR = "dialColor";
  private static final String PROP_DIAL_BORDER_COLOR = "dialBorderColor";
  private static final String PROP_MAJOR_TICK_COLOR = "majorTickColor";
  private static final String PROP_MINOR_TICK_COLOR = "minorTickColor";
  private static final String PROP_MAXIMUM = "maximum";
  private static final String PROP_MINIMUM = "minimum";
  private static final String PROP_VALUE = "value";
  private static final String PROP_TYPE = "type";
  
  /** The full round shape of the meter.
   */
  public static final int FILL = 0 ;
  /** The top half shape of the meter.
   */
  public static final int ALF = 1 ;
  /** The top right quarter shape of the meter.
   */
  public static final int QUARTER = 2 ;
  
  protected int maximum, minimum ;
  protected double value ;
  protected String title ;
  protected int type ;

  // properties
  private boolean paintTitle;
  
  protected int majorTickSpacing;
  protected int minorTickSpacing;
  protected Color dialColor,dialBorderColor,majorTickColor,minorTickColor,spinColor,graduationColor;
  protected boolean paintDialBorder;
  
  private int space,majorTickSize,minorTickSize;
  private double separation;

  private PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
  

  /** Creates a default meter.
   */
  public Meter() {
    setDoubleBuffered(false);
    setPreferredSize(new Dimension(250, 250));
    
    // maximum & minimum
    maximum = 220;
    minimum = 0;
    
    // Value
    value = 0;
    
    // Title
    title = "";
    paintTitle = false;
    
    type = FILL ;
    dialColor = Color.white;
    
    majorTickColor = Color.black;
    minorTickColor = Color.black;
    dialBorderColor = Color.black;
    spinColor = Color.blue;
    paintDialBorder = true;

    majorTickSpacing = 20 ;
    minorTickSpacing = 10 ;
    // space is the gap in pixels between the dial edge and the outer end of the ticks.
    space = 50 ;
    majorTickSize = 20 ;
    minorTickSize = 10 ;
    graduationColor = Color.red ;
  }
  
  
  /** Returns true if the title is painted.
   */
  public boolean isPaintTitle() {
        return this.paintTitle;
  }

  /** Sets whether the title is painted.
   @param value true to paint the title.
   */
  public void setPaintTitle(boolean value) {
        boolean oldValue = this.paintTitle;
        this.paintTitle = value;
        propertySupport.firePropertyChange(PROP_PAINT_TITLE, oldValue, this.paintTitle);
        repaint();
  }

  /** Sets the title.
   @param s the string of the title.
   */
  public void setTitle(String s) {
        String temp = title;
        this.title = s;
        propertySupport.firePropertyChange(PROP_TITLE, temp, title);
        repaint() ;
  }
  
  /** Returns the title.
   */
  public String getTitle() { return title ; }

  /** Adds a PropertyChangeListener.
   @param listener the PropertyChangeListener to be added
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.addPropertyChangeListener(listener);
  }

  /** Removes a PropertyChangeListener.
   @param listener the PropertyChangeListener to be removed
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.removePropertyChangeListener(listener);
  }
  
  /** Sets the value of paintDialBorder.
   @param paintDialBorder the paintDialBorder flag
   */
  public void setPaintDialBorder(boolean paintDialBorder) {
    boolean temp = this.paintDialBorder ;
    this.paintDialBorder = paintDialBorder;
    propertySupport.firePropertyChange(PROP_PAINT_DIAL_BORDER , temp, paintDialBorder);
    repaint();
  }
  
  /** Returns whether the dial border flag is set or not.
   */
  public boolean isPaintDialBorder() {
    return paintDialBorder ;
  }
  
  /** Sets the value of majorTickSpacing.
   @param majorTickSpacing the interval of two major tick
   */
  public void setMajorTickSpacing(int majorTickSpacing) {
    int temp = this.majorTickSpacing ;
    // Keeps majorTickSpacing at least minorTickSpacing. To lower both, set the minor spacing
    // first. To raise both, set the major spacing first, or the clamp alters the value.
    if (majorTickSpacing < minorTickSpacing) {
      majorTickSpacing = minorTickSpacing ;
    }
    this.majorTickSpacing = majorTickSpacing;
    propertySupport.firePropertyChange(PROP_MAJOR_TICK_SPACING , temp, majorTickSpacing);
    repaint();
  }
  
  /** Returns the interval of two major tick
   */
  public int getMajorTickSpacing() {
    return majorTickSpacing ;
  }
  
  /** Sets the value of minorTickSpacing.
   @param minorTickSpacing the interval of two minor tick
   */
  public void setMinorTickSpacing(int minorTickSpacing) {
    int temp = this.minorTickSpacing ;
    // Clamps to the range 0..majorTickSpacing.
    if (minorTickSpacing < 0) {
      minorTickSpacing = 0 ;
    }
    if (minorTickSpacing > majorTickSpacing) {
      minorTickSpacing = majorTickSpacing ;
    }
    this.minorTickSpacing = minorTickSpacing;
    propertySupport.firePropertyChange(PROP_MINOR_TICK_SPACING, temp, minorTickSpacing);
    repaint();
  }
  
  /** Returns the interval of two minor tick
   */
  public int getMinorTickSpacing() {
    return minorTickSpacing ;
  }
  
  /** Sets the size of minor tick
   @param npixel size in pixel
   */
  public void setMinorTickSize(int npixel) {
    int temp = this.minorTickSize ;
    // Clamps to the range 0..majorTickSize.
    if (npixel < 0) {
      npixel = 0 ;
    }
    if (npixel > majorTickSize) {
      npixel = majorTickSize ;
    }
    this.minorTickSize = npixel;
    propertySupport.firePropertyChange(PROP_MINOR_TICK_SIZE, temp, npixel);
    repaint();
  }
  
  /** Returns the size of the minor tick
   */
  public int getMinorTickSize() {
    return minorTickSize ;
  }
  
  /** Sets the size of major tick
   @param npixel size in pixel
   */
  public void setMajorTickSize(int npixel) {
    int temp = this.majorTickSize ;
    // A major tick is never shorter than a minor tick, so the major cover disc never erases minor
    // ticks.
    if (npixel < minorTickSize) {
      npixel = minorTickSize ;
    }
    this.majorTickSize = npixel;
    propertySupport.firePropertyChange(PROP_MAJOR_TICK_SIZE, temp, npixel);
    repaint();
  }
  
  /** Returns the size of the major tick
   */
  public int getMajorTickSize() {
    return this.majorTickSize ;
  }
  
  /** Sets the space between the dial edge and the ticks
   @param npixel size in pixel
   */
  public void setSpace(int npixel) {
    int temp = this.space ;
    this.space = npixel;
    propertySupport.firePropertyChange(PROP_SPACE, temp, npixel);
    repaint();
  }
  
  /** Returns the size of the space
   */
  public int getSpace() {
    return space;
  }
  
  /** Sets the color of graduation
   @param color color of graduation
   */
  public void setGraduationColor(Color color) {
    Color temp = graduationColor ;
    graduationColor = color;
    propertySupport.firePropertyChange(PROP_GRADUATION_COLOR, temp, graduationColor);
    repaint();
  }
  
  /** Returns the color of graduation
   */
  public Color getGraduationColor() {
    return graduationColor;
  }
  
  /** Sets the color of arrow
   @param color the color of spin
   */
  public void setArrowColor(Color color) {
    Color temp = spinColor ;
    spinColor = color;
    propertySupport.firePropertyChange(PROP_ARROW_COLOR, temp, spinColor);
    repaint();
  }
  
  /** Returns the color of the arrow
   */
  public Color getArrowColor() { return spinColor; }
  
  /** Sets the color of dial
   @param color the color of dial
   */
  public void setDialColor(Color color) {
    Color temp = dialColor ;
    dialColor = color ;
    propertySupport.firePropertyChange(PROP_DIAL_COLOR, temp, dialColor);
    repaint();
  }
  
  /** Returns the color of the dial
   */
  public Color getDialColor() { return dialColor; }
  
  /** Sets the color of the dial border
   @param color the color of the border
   */
  public void setDialBorderColor(Color color) {
    Color temp = dialBorderColor ;
    dialBorderColor = color ;
    propertySupport.firePropertyChange(PROP_DIAL_BORDER_COLOR, temp, dialBorderColor);
    repaint();
  }
  
  /** Returns the color of the dial border
   */
  public Color getDialBorderColor() { return dialBorderColor; }
  
  /** Sets the color of the major tick
   @param color the color of the major tick
   */
  public void setMajorTickColor(Color color) {
    Color temp = majorTickColor ;
    majorTickColor = color ;
    propertySupport.firePropertyChange(PROP_MAJOR_TICK_COLOR, temp, majorTickColor);
    repaint();
  }
  
  /** Returns the color of the major tick
   */
  public Color getMajorTickColor() { return majorTickColor; }
  
  /** Sets the color of the minor tick
   @param color the color of the minor tick
   */
  public void setMinorTickColor(Color color) {
    Color temp = minorTickColor ;
    minorTickColor = color ;
    propertySupport.firePropertyChange(PROP_MINOR_TICK_COLOR, temp, minorTickColor);
    repaint();
  }
  
  /** Returns the color of the minor tick
   */
  public Color getMinorTickColor() { return minorTickColor; }
  
  /** Sets the maximum value.
   @param maximum the maximum value
   */
  public void setMaximum(int maximum) {
    int temp = this.maximum ;
    // Keeps maximum strictly above minimum, so the range used as a divisor is at least 1. The
    // value is pulled down into range.
    if (maximum <= minimum) { maximum = minimum + 1 ; }
    this.maximum = maximum ;
    if (value > this.maximum) { value = this.maximum ; }
    propertySupport.firePropertyChange(PROP_MAXIMUM, temp, this.maximum);
    repaint() ;
  }
  
  /** Returns the maximum value.
   */
  public int getMaximum() { return maximum ; }
  
  /** Sets the minimum value.
   @param minimum the minimum value
   */
  public void setMinimum(int minimum) {
    int temp = this.minimum ;
    // Keeps minimum strictly below maximum and pulls the value up into range.
    if (maximum <= minimum) { minimum = maximum-1 ; }
    this.minimum = minimum ;
    if (value < this.minimum) { value = this.minimum ; }
    propertySupport.firePropertyChange(PROP_MINIMUM, temp, this.minimum);
    repaint() ;
  }
  
  /** Returns the minimum value.
   */
  public int getMinimum() { return minimum ; }
  
  /** Sets the value to the meter
   @param value the value for the meter
   */
  public void setValue(double value) {
    double temp = this.value ;
    this.value = value ;
    propertySupport.firePropertyChange(PROP_VALUE, temp, value);
    repaint();
  }
  
  /** Returns the value of meter
   */
  public double getValue() { return this.value; }
  
  /** Sets the type of the meter: FILL ALF QUARTER
   @param type type of the meter
   */
  public void setType(int type) {
    int temp = this.type ;
    // Reduces the type modulo 3, e.g. 4 becomes ALF.
    this.type = type%3 ;
    propertySupport.firePropertyChange(PROP_TYPE, temp, this.type);
    repaint();
  }
  
  /** Returns the type of the meter
   */
  public int getType() { return this.type; }
  
  private void drawDial(Graphics g) {
    Border border = getBorder() ;
    Insets insets = new Insets(0,0,0,0);
    // Insets from any border are removed, so the dial fills only the inner area.
    if (border != null) { insets = border.getBorderInsets(this); }

    int width = getWidth() - insets.left - insets.right ;
    int height = getHeight() - insets.top - insets.bottom ;
      
    g.setColor(dialColor);
    switch (type) {
      case FILL:
        g.fillArc(insets.left,insets.top,width,height,0,360);
        break;
      case ALF:
        // The ellipse is twice the area's height so its top half fills the area.
        g.fillArc(insets.left,insets.top,width,2*height,0,180);
        break;
      case QUARTER:
        // The ellipse is shifted left by one width and doubled, so its top-right quarter fills the
        // area.
        g.fillArc(insets.left-width,insets.top,2*width,2*height,0,90);
        break;
    }
  }
  
  private void drawBorderDial(Graphics g) {
    Border border = getBorder() ;
    Insets insets = new Insets(0,0,0,0);
    if (border != null) { insets = border.getBorderInsets(this); }

    int width = getWidth() - insets.left - insets.right ;
    int height = getHeight() - insets.top - insets.bottom ;
      
    g.setColor(dialBorderColor);
    ((Graphics2D) g).setStroke(new BasicStroke(1f));
    switch (type) {
      case FILL:
        // Draws the outline of the dial shape, plus the straight edges for ALF and QUARTER.
        g.drawArc(insets.left,insets.top,width,height,0,365);
        break;
      case ALF:
        g.drawArc(insets.left,insets.top,width,2*height,0,180);
        // Closes the half dial along its bottom edge.
        g.drawLine(insets.left,insets.top+height,insets.left+width,insets.top+height);
        break;
      case QUARTER:
        g.drawArc(insets.left-width,insets.top,2*width,2*height,0,90);
        // The left and bottom edges close the quarter dial.
        g.drawLine(insets.left,insets.top,insets.left,insets.top + height);
        g.drawLine(insets.left,insets.top+height,insets.left+width,insets.top+height);
        break;
    }
  }
  

  /** Paints the meter.
   @param g current graphics component
   */
  public void paint(Graphics g) {
    super.paint(g);

    // Order matters. Each drawTicks call draws full radial lines and then covers their inner part
    // with a dial-colored disc. Minor ticks go first so the major ticks' smaller cover disc leaves
    // them visible. The needle and border come after so no disc hides them.
    drawDial(g);
    // Minor ticks are skipped when their spacing is zero or equals the major spacing, since they
    // would coincide with the major ticks.
    if ((minorTickSpacing < majorTickSpacing)&&(minorTickSpacing > 0)) {
      drawMinorTicks(g);
    }
    if (majorTickSpacing > 0) { drawMajorTicks(g); }
      
    // separation is a shared field that drawMinorTicks and drawMajorTicks overwrite with their own
    // tick counts, so it must be reset to the major count here, after the ticks are drawn and
    // before computeDatas. Otherwise the needle and labels would use the minor step. With a major
    // spacing of 0 there are no major ticks: one step spans the range and no labels are drawn.
    separation = (majorTickSpacing > 0) ? (maximum-minimum)/((double) majorTickSpacing) : 1 ;
    double[] datas = computeDatas() ;
    
    if (paintTitle) {
      g.setColor(Color.black);
      Rectangle2D bounds = getFont().getStringBounds(title,((Graphics2D) g).getFontRenderContext());
      switch (type) {
        case FILL:
          // The title is placed relative to the dial centre, offset per shape so it stays inside
          // the dial.
          g.drawString(title,(int) (datas[3]-bounds.getWidth()/2),(int) datas[4]-10);
          break;
        case ALF:
          g.drawString(title,(int) (datas[3]-bounds.getWidth()/2),(int) (datas[4]-30));
          break;
        case QUARTER:
          g.drawString(title,(int) (datas[3]+30),(int) (datas[4]-30));
          break;
      }
    }
    drawSpin(g,datas);
      
    if (paintDialBorder) {
      drawBorderDial(g);
    }
  
    if (majorTickSpacing > 0) { drawStrings(g,datas); }
  }
  
  private void drawMajorTicks(Graphics g) {
    g.setColor(majorTickColor);
    ((Graphics2D) g).setStroke(new BasicStroke(3f));
    separation = (maximum-minimum)/((double) majorTickSpacing) ;
    double[] datas = computeDatas();
    drawTicks(g,datas,majorTickSize);
  }

  
  private void drawMinorTicks(Graphics g) {
    g.setColor(minorTickColor);
    ((Graphics2D) g).setStroke(new BasicStroke(2f));
    separation = (maximum-minimum)/((double) minorTickSpacing) ;
    double[] datas = computeDatas();
    drawTicks(g,datas,minorTickSize);
  }
  
  protected void drawTicks(Graphics g, double[] datas, int tickSize) {
    Border border = getBorder() ;
    Insets insets = new Insets(0,0,0,0);
    if (border != null) { insets = border.getBorderInsets(this); }
    int width = getWidth() - insets.left - insets.right ;
    int height = getHeight() - insets.top - insets.bottom ;

    double alpha = datas[0] ;
    double begin = datas[1] ;
    int xc = (int) datas[3] ;
    int yc = (int) datas[4] ;
    double radiusX = datas[5] ;
    double radiusY = datas[6] ;
    
    // separation can be fractional. Then floor(separation)+1 ticks are drawn, e.g. range 220 with
    // spacing 30 gives 7.33 and ticks 0..7.
    for (double i=0;i<=separation;i++) {
      double angle = begin - i*alpha;
      int x = (int) ((radiusX-space)*Math.cos(angle));
      int y = (int) ((radiusY-space)*Math.sin(angle));
      // y is subtracted because screen y grows downward while the angle is measured upward.
      g.drawLine(xc,yc,xc+x,yc-y);
    }
    // cover the inner part of the tick lines with the dial color
    g.setColor(dialColor);
    int x = (insets.left+space+tickSize) ;
    int y = (insets.top+space+tickSize) ;
    int w ;
    int h ;
    switch (type) {
      case FILL:
        // The cover disc has radius radius - space - tickSize, so each tick shows only its outer
        // tickSize pixels. A larger tickSize gives a smaller disc.
        w = (int) (2*(radiusX-space-tickSize)) ;
        h = (int) (2*((radiusY-space-tickSize))) ;
        g.fillArc(x,y,w,h,0,360);
        break;
      case ALF:
        w = width-2*space-2*tickSize ;
        h = 2*(height-space-tickSize) ;
        g.fillArc(x,y,w,h,0,180);
        break;
      case QUARTER:
        w = width-(space+tickSize) ;
        h = 2*(height-space-tickSize);
        g.fillArc(insets.left-w,y,2*w,h,0,90);
    }
  }
  
  private void drawSpin(Graphics g,double[] datas) {
    double alpha = datas[0] ;
    double begin = datas[1] ;
    int xc = (int) datas[3] ;
    int yc = (int) datas[4] ;
    double radiusX = datas[5] ;
    double radiusY = datas[6] ;
    
    double total = (maximum-minimum) ;
    double myValue = value ;
    // setValue does not clamp, so out-of-range values are pinned here only for drawing.
    if (myValue > maximum) { myValue = maximum ; }
    else if (myValue < minimum) { myValue = minimum ; }
    double inter = myValue - minimum ;
    // separation*alpha equals the whole sweep, so the needle angle is proportional to the value.
    // Example: FILL, 0..220, value 110 gives half of 5π/3; 4π/3 - 5π/6 = π/2 points straight up.
    double angleInter = separation*alpha*inter/total ;
    g.setColor(spinColor);
    ((Graphics2D) g).setStroke(new BasicStroke(4f));
    double angle = begin - angleInter;
    int x = (int) ((radiusX-space)*Math.cos(angle));
    int y = (int) ((radiusY-space)*Math.sin(angle));
    g.drawLine(xc,yc,xc+x,yc-y);
  }
  
  protected void drawStrings(Graphics g,double[] datas) {
    double alpha = datas[0] ;
    double begin = datas[1] ;
    int xc = (int) datas[3] ;
    int yc = (int) datas[4] ;
    double radiusX = datas[5] ;
    double radiusY = datas[6] ;
    
    g.setColor(graduationColor);
    Graphics2D g2 = (Graphics2D) g ;
    g2.setStroke(new BasicStroke(1f));
    FontRenderContext renderContext = g2.getFontRenderContext();
    
    for (double i=0;i<=separation;i++) {
      double angle = begin - i*alpha;
      // Labels sit 5 pixels outside the tick tips.
      int x = (int) ((radiusX-space+5)*Math.cos(angle));
      int y = (int) ((radiusY-space+5)*Math.sin(angle));
      double hy = 0 ;
      // Label text is minimum plus i times majorTickSpacing.
      Rectangle2D bounds = getFont().getStringBounds(""+(minimum+majorTickSpacing*i),renderContext);
      // Labels in the left half are right-aligned to their point, those in the right half start at
      // it, and those near straight up are centred. hy shifts the baseline by a fraction of the
      // text height. At angle π or 0 it is -0.5 height, which centres the text vertically on the
      // point.
      if ((angle > Math.PI/2+0.0001) && (angle < 3*Math.PI/2)) {
        hy = ((-1/Math.PI)*angle+0.5)*bounds.getHeight() ;
        g.drawString(""+(int) (minimum+majorTickSpacing*i),(int) (xc+x-bounds.getWidth()+5),(int) (yc-y-hy));
      }
      else if ((angle < Math.PI/2-0.0001) && (angle > -Math.PI/2)) {
        hy = ((1/Math.PI)*angle-0.5)*bounds.getHeight() ;
        g.drawString(""+(int) (minimum+majorTickSpacing*i),xc+x,(int) (yc-y-hy));
      }
      else if ((angle < Math.PI/2+0.0001) && (angle > Math.PI/2 - 0.0001)) {
        g.drawString(""+(int) (minimum+majorTickSpacing*i),(int) (xc+x-(bounds.getWidth()-5)/2),yc-y);
      }
    }
  }
  
  /**
   * Returns {alpha, begin, end, xc, yc, radiusX, radiusY}. Angles are in radians, counterclockwise
   * from the positive x axis. alpha is the angle per step, so it depends on separation being set
   * first. Example: FILL, range 0..220, major spacing 20 gives separation 11 and alpha (5π/3)/11.
   */
  protected double[] computeDatas() {
    Border border = getBorder() ;
    Insets insets = new Insets(0,0,0,0);
    if (border != null) { insets = border.getBorderInsets(this); }
    int width = getWidth() - insets.left - insets.right ;
    int height = getHeight() - insets.top - insets.bottom ;
    double alpha = 0 ;
    double begin = 0 ;
    double end = 0 ;
    int xc = insets.left ;
    int yc = insets.top ;
    double radiusX = 0 ;
    double radiusY = 0 ;
            
    switch (type) {
      case FILL:
        // The scale runs clockwise from 240° down to -60°, a 300° sweep, leaving a 60° gap at the
        // bottom.
        alpha = (5*Math.PI/3)/separation ;
        begin = 4*Math.PI/3;
        end = 5*Math.PI/3 ;
        xc = insets.left+width/2 ;
        yc = insets.top+height/2 ;
        radiusX = width/2 ;
        radiusY = height/2 ;
        break;
      case ALF:
        // From 165° down to 15°, a 150° sweep, centred on the bottom edge of the area.
        alpha = (5*Math.PI/6)/separation ;
        begin = (11*Math.PI/12);
        end = Math.PI/12 ;
        xc = insets.left+width/2 ;
        yc = insets.top+height ;
        radiusX = width/2 ;
        radiusY = height ;
        break;
      case QUARTER:
        // From 78.75° down to 11.25°, a 67.5° sweep. The centre stays at the bottom-left corner of
        // the area.
        alpha = (3*Math.PI/8)/separation ;
        begin = (7*Math.PI/16);
        end = Math.PI/16 ;
        yc = insets.top+height ;
        radiusX = width ;
        radiusY = height ;
        break;
    }
    return new double[] {alpha,begin,end,xc,yc,radiusX,radiusY} ;
  }
}
