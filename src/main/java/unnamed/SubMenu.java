/*
 * Builds one entry of a nested command menu from a Command2: entries whose command has
 * sub-commands get a right-pointing arrow and a child Item that holds SubMenu children ordered by
 * priority. When a parent entry is expanded, its paint pass places the child menu beside it inside
 * the clip and records the placement offsets. Key and pointer handlers give an open child menu the
 * first chance at each event, using those offsets to translate pointer coordinates. A leaf entry
 * reports its command to the owner through notifyCommand, while a parent entry toggles expansion
 * instead.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SubMenu
  extends BaseItem
{
  /**
   * Source of the label, style, priority and sub-commands; it is also the command sent to the
   * owner when a leaf entry is chosen.
   */
  protected final Command2 command;
  protected Item subMenu;
  protected boolean hasSubMenu;
  private int arrowWidth = 5;
  /**
   * Vertical offset that centres the arrow within the content height; it is set in layoutItem.
   */
  private int arrowOffset;
  private int arrowHeight = 5;
  /**
   * -1 means no arrow colour of its own, so the triangle uses whatever colour the Graphics already
   * has.
   */
  private int arrowColor = -1;
  private boolean expanded;
  
  public SubMenu(Command2 command, ActionItem parent, Style style)
  {
    // The command's own style wins over the style passed in.
    super(null, command.getLabel(), null, command.getStyle() != null ? command.getStyle() : style);
    this.layoutMode = 3;
    this.command = command;
    this.parent = parent;
    if (command.hasSubCommands())
    {
      Object[] subCommands = command.getSubCommands();
      for (int i = 0; i < subCommands.length; i++)
      {
        Command2 subCommand = (Command2)subCommands[i];
        // A null slot ends the list, so entries after it are ignored.
        if (subCommand == null) {
          break;
        }
        addCommand(subCommand, subCommand.getStyle());
      }
    }
    // Command type 100 makes the entry hidden: layoutMode 0 gives it zero height in layoutItem,
    // and the key handlers never act on it.
    if (command.getCommandType() == 100) {
      this.layoutMode = 0;
    }
  }
  
  public void addCommand(Command2 command, Style style)
  {
    insertByPriority(new SubMenu(command, this, style));
  }
  
  /**
   * Places the item before the first existing child whose priority is strictly greater, so equal
   * priorities keep insertion order; with children at priorities [1, 5], priority 3 goes to index
   * 1 and priority 5 is appended after the existing 5.
   */
  public void insertByPriority(SubMenu item)
  {
    boolean inserted = false;
    if (this.subMenu != null)
    {
      int priority = item.command.getPriority();
      for (int i = 0; i < this.subMenu.getSize(); i++) {
        if (((SubMenu)this.subMenu.getItem(i)).command.getPriority() > priority)
        {
          this.subMenu.insert(i, item);
          inserted = true;
          break;
        }
      }
    }
    else
    {
      // Depths 0 to 2 get a child Item without a screen, which then borrows the parent's screen
      // below; other depths build the Item with the parent's screen directly.
      int depth = getDepth();
      if (depth == 0) {
        this.subMenu = new Item(true);
      } else if (depth == 1) {
        this.subMenu = new Item(true);
      } else if (depth == 2) {
        this.subMenu = new Item(true);
      }
      if (this.subMenu == null) {
        this.subMenu = new Item(true, this.parent.screen);
      } else if (this.subMenu.screen == null) {
        this.subMenu.screen = this.parent.screen;
      }
      this.hasSubMenu = true;
      this.subMenu.parent = this;
    }
    // The first child, and any child that no existing entry outranks, is appended at the end.
    if (!inserted) {
      this.subMenu.add(item);
    }
  }

/**
 * Counts the SubMenu ancestors by skipping non-SubMenu links in the parent chain; an entry
 * directly under a non-SubMenu parent has depth 0, and its children have depth 1.
 */
public int getDepth()
{
  int depth = 0;
  ActionItem p = this.parent;
  while (p != null)
  {
    while (!(p instanceof SubMenu))
    {
      p = p.parent;
      if (p == null) {
        return depth;
      }
    }
    if (p == null) {
      return depth;
    }
    p = p.parent;
    
    depth++;
  }
  return depth;
}

protected void layoutItem(int width, int x, int height)
{
  if (this.command.getCommandType() == 100)
  {
    this.posX = x;
    this.contentHeight = 0;
    return;
  }
  // The arrow and the padding are taken out of the space available to the label; with arrowWidth 5
  // and padding 2, a width of 100 becomes 93, and posX is moved back afterwards.
  if (this.hasSubMenu)
  {
    width -= this.arrowWidth + this.padding;
    x -= this.arrowWidth + this.padding;
  }
  super.layoutItem(width, x, height);
  if (this.hasSubMenu)
  {
    this.posX += this.arrowWidth + this.padding;
    // A taller arrow raises the content height to its own height; otherwise the arrow is centred,
    // so content 15 with arrow 5 gives an offset of 5.
    if (this.arrowHeight > this.contentHeight) {
      this.contentHeight = this.arrowHeight;
    } else {
      this.arrowOffset = ((this.contentHeight - this.arrowHeight) / 2);
    }
  }
}

public void paint(int x, int y, int left, int right, Graphics graphics)
{
  super.paint(x, y, left, right, graphics);
  if (this.hasSubMenu) {
    paintSubMenu(x, y, left, right, graphics);
  }
}

protected void paintSubMenu(int x, int y, int left, int right, Graphics graphics)
{
  if (this.arrowColor != -1) {
    graphics.setColor(this.arrowColor);
  }
  int arrowX = right - this.arrowWidth;
  int arrowY = y + this.arrowOffset;
  // Draws a triangle whose point is at the right edge, halfway down the arrow's height.
  graphics.fillTriangle(arrowX, arrowY, right, arrowY + this.arrowHeight / 2, arrowX, arrowY + this.arrowHeight);
  if (this.expanded)
  {
    int originalY = y;
    int clipX = graphics.getClipX();
    int clipWidth = graphics.getClipWidth();
    int clipTop = graphics.getClipY() - 1;
    int clipHeight = graphics.getClipHeight();
    // The child menu is measured at two thirds of the clip width.
    int menuWidth = clipWidth * 2 / 3;
    int maxWidth2=maxWidth;
    int subWidth = this.subMenu.measure(menuWidth, menuWidth, maxWidth2);
    
    int subHeight = ((ActionItem)this.subMenu).height;
    int subStart = right + this.padding;
    
    int subX;
    // The child goes right of the entry if it fits, otherwise flush with the right clip edge if
    // that leaves more than 10 pixels past left, otherwise left of the entry but not beyond the
    // clip's left edge.
    if (subStart + subWidth < clipX + clipWidth) {
      subX = subStart;
    } else if (clipX + clipWidth - subWidth > left + 10) {
      subX = clipX + clipWidth - (subWidth + 1);
    } else {
      subX = Math.max(left - subWidth, clipX);
    }
    // The child is moved up until its bottom meets the clip bottom; with clipTop -1, clip height
    // 200, y 180 and a child height of 50, y becomes 149, and it is never placed above clipTop.
    if (y + subHeight > clipTop + clipHeight)
    {
      y -= y + subHeight - (clipTop + clipHeight);
      if (y < clipTop) {
        y = clipTop;
      }
    }
    ((ActionItem)this.subMenu).offsetX = (subX - left);
    ((ActionItem)this.subMenu).offsetY = (y - originalY);
    this.subMenu.setClipHeight(clipHeight);
    this.subMenu.render(subX, y, subX, subX + subWidth, graphics);
  }
}

protected boolean handleKeyPressed(int keyCode, int type)
{
  boolean matched = getOwner().matchesKey(keyCode, type);
  if (this.expanded)
  {
    // While expanded, type 2 with any key other than 52 closes the menu; every other key first
    // goes to the child menu.
    boolean lType = type == 2;
    if ((lType) && (keyCode != 52)) {
      dismiss();
    } else {
      ((Item)this.subMenu).active = true;
      if (!this.subMenu.handleKeyPressed(keyCode, type)) {
        // keys '1'..'9' pick the matching entry of the open submenu
        if ((keyCode >= 49) && (keyCode <= 57))
        {
          int index = keyCode - 49;
          // as on release, a hidden entry (layout mode 0) is not picked
          if (index < this.subMenu.getSize() && ((SubMenu)this.subMenu.getItem(index)).layoutMode != 0) {
            return ((SubMenu)this.subMenu.getItem(index)).dismiss();
          }
        }
        // A digit outside the child list, or one that names a hidden entry, also closes the menu.
        dismiss();
      }
    }
    // While open, the entry consumes every key press, so none reaches the items beneath it.
    return true;
  }
  if ((this.hasSubMenu) && (this.layoutMode != 0))
  {
    // A parent entry opens on its owner's matching key, or on type 5 with any key except 54.
    if ((matched) || ((type == 5) && (keyCode != 54))) {
      return dismiss();
    }
  }
  else if ((matched) && (this.layoutMode != 0)) {
    return dismiss();
  }
  return super.handleKeyPressed(keyCode, type);
}

protected boolean handleKeyReleased(int keyCode, int type)
{
  if ((!this.interactive) && (!this.expanded)) {
    return super.handleKeyReleased(keyCode, type);
  }
  if (this.expanded)
  {
    // This repeats the type 2 rule from handleKeyPressed, so press and release both close the
    // menu.
    boolean lType = type == 2;
    if ((lType) && (keyCode != 52)) {
      setExpanded(false);
      deselect();
    } else if (!this.subMenu.handleKeyReleased(keyCode, type)) {
      // keys '1'..'9' pick the matching entry of the open submenu
      if ((keyCode >= 49) && (keyCode <= 57))
      {
        int index = keyCode - 49;
        if (index < this.subMenu.getSize())
        {
          SubMenu item = (SubMenu)this.subMenu.getItem(index);
          if (item.layoutMode != 0)
          {
            item.deselect();
            // Sends the chosen child a release with key 0 and type 8, so that child runs its own
            // release handling.
            item.handleKeyReleased(0, 8);
            return true;
          }
        }
        // Digits that match no visible child return false and leave the menu open.
        return false;
      }
      else
      {
        // Unhandled releases of type 1 or 6 return false and leave the menu open.
        if ((type == 1) || (type == 6)) {
          return false;
        }
        setExpanded(false);
        deselect();
      }
    }
    return true;
  }
  // When collapsed, a matching release opens a parent entry or sends a leaf entry's command to the
  // owner.
  boolean matched = getOwner().matchesKey(keyCode, type);
  if ((this.hasSubMenu) && (this.layoutMode != 0))
  {
    if ((matched) || ((type == 5) && (keyCode != 54)))
    {
      deselect();
      setExpanded(true);
      return true;
    }
  }
  else if ((matched) && (this.layoutMode != 0))
  {
    deselect();
    getOwner().notifyCommand(this.command);
    return true;
  }
  return super.handleKeyReleased(keyCode, type);
}

protected boolean handlePointerPressed(int x, int y)
{
  int handled = 0;
  if (this.expanded)
  {
    // Pointer coordinates are shifted by the offsets stored in paintSubMenu, so the child gets
    // positions relative to itself.
    this.subMenu.handlePointerPressed(x - ((ActionItem)this.subMenu).offsetX, y - ((ActionItem)this.subMenu).offsetY);
    handled = 1;
  }
  return (handled != 0) || (super.handlePointerPressed(x, y));
}

protected boolean handlePointerReleased(int x, int y)
{
  boolean handled = false;
  if (this.expanded)
  {
    int subX = x - ((ActionItem)this.subMenu).offsetX;
    int subY = y - ((ActionItem)this.subMenu).offsetY;
    handled = this.subMenu.handlePointerReleased(subX, subY);
    // A release that the child does not handle, or that lands outside it, closes the menu and
    // counts as handled.
    if ((!handled) || (!this.subMenu.isPointerOver(subX, subY)))
    {
      setExpanded(false);
      handled = true;
    }
  }
  return (handled) || (super.handlePointerReleased(x, y));
}

protected boolean handlePointerEvent(int x, int y, ClipRegion region)
{
  boolean handled = false;
  if (this.expanded) {
    handled = this.subMenu.handlePointerEvent(x - ((ActionItem)this.subMenu).offsetX, y - ((ActionItem)this.subMenu).offsetY, region);
  }
  return (handled) || (super.handlePointerEvent(x, y, region));
}

/**
 * Opening calls the child menu without a null check, so only a parent entry may be expanded;
 * opening puts the cursor on the first child, and closing hides the child, clears its cursor to -1
 * and resets its selection to 0.
 */
public void setExpanded(boolean expanded)
{
  this.expanded = expanded;
  if (this.expanded)
  {
    this.subMenu.prepare();
    this.subMenu.setLocation(getAvailableWidth(), 0);
    this.subMenu.setCursor(0);
  }
  else if (this.subMenu != null)
  {
    this.subMenu.onHide();
    this.subMenu.setCursor(-1);
    this.subMenu.setSelectedIndex(0);
  }
}

public void applyStyle(Style style)
{
  super.applyStyle(style);
  if (this.font == null) {
    this.font = Font.getDefaultFont();
  }
  // A zero arrow width falls back to a square arrow as tall as the font.
  if (this.arrowWidth == 0)
  {
    this.arrowWidth = this.font.getHeight();
    this.arrowHeight = this.arrowWidth;
  }
}

public void applyStyleAttributes(Style style, boolean immutable)
{
  super.applyStyleAttributes(style, immutable);
  // Style attributes 147, 148 and 149 override the arrow colour, width and height; when an
  // attribute is missing, the current value is kept.
  Integer colorAttr = style.getInteger(147);
  if (colorAttr != null) {
    this.arrowColor = colorAttr.intValue();
  }
  Integer widthAttr = style.getInteger(148);
  if (widthAttr != null) {
    this.arrowWidth = widthAttr.intValue();
  }
  Integer heightAttr = style.getInteger(149);
  if (heightAttr != null) {
    this.arrowHeight = heightAttr.intValue();
  }
}

public void setLocation(int x, int y)
{
  super.setLocation(x, y);
  if (this.subMenu != null) {
    this.subMenu.setLocation(x, y);
  }
}

public void updateTimer(long time, ClipRegion region)
{
  super.updateTimer(time, region);
  // The child's timer only advances while it is shown and this entry's timer is active.
  if ((this.expanded) && (this.timerActive)) {
    this.subMenu.updateTimer(time, region);
  }
}

protected void onHide()
{
  // Hiding or unloading also closes an open child menu, so it does not remain open the next time
  // the entry is shown.
  if (this.hasSubMenu)
  {
    this.subMenu.onHide();
    if (this.expanded) {
      setExpanded(false);
    }
  }
  super.onHide();
}

public boolean isPointerOver(int x, int y)
{
  // While expanded, the child menu's area counts as part of this entry.
  if (this.expanded)
  {
    int subX = x - ((ActionItem)this.subMenu).offsetX;
    int subY = y - ((ActionItem)this.subMenu).offsetY;
    if (this.subMenu.isPointerOver(subX, subY)) {
      return true;
    }
  }
  return super.isPointerOver(x, y);
}

protected void onUnload(Style style)
{
  if (this.expanded) {
    setExpanded(false);
  }
  super.onUnload(style);
}
}
