/*
 * Keeps the ids of the checkers on one board point, with index 0 as the top checker, and
 * positions, hit-tests and draws them. setIndex fixes the point's column and row. After that,
 * addChecker, removeTopChecker and serialize keep each checker's screen place in step with the
 * list, and the stack is laid out tighter once it holds more than five. Checker objects are looked
 * up through the shared BackgammonBoard, which also takes a lone opposing checker sent to the bar.
 * refresh, isDirty, drawHover and draw all use one 22-pixel-wide area: it hangs down from posY on
 * top points and rises from it on bottom points.
 */
package unnamed;

final class BgPoint extends GameContext
{
    /**
     * Looked up by object id 2003 in both constructors; turns stored checker ids back into Checker
     * objects.
     */
    private BackgammonBoard board; //cached ref
    private int posX;
    private int posY;
    private boolean topPoint;
    /**
     * Set by setIndex to index % 2; drawHover uses it to pick between two images, so neighbouring
     * points alternate.
     */
    private int parity; 

    /**
     * Integer checker ids, newest first: index 0 is the top checker that isTopChecker,
     * getTopChecker and removeTopChecker work on.
     */
    private ElementList checkers;
            
    private boolean selected;
    private boolean highlighted;
    
    public BgPoint()
    {
    
        board =  (BackgammonBoard) getObject(2003);
        posX = 15;
        posY = 0;
        topPoint = true;
        checkers = new ElementList();
        
        setName("bgpoint");
        setTypeId(2005);
    
    }
    
    
    public BgPoint(GameContext parent)
    {
        super(parent);
        
        board =  (BackgammonBoard) getObject(2003);
        posX = 15;
        posY = 0;
        topPoint = true;
        checkers = new ElementList();
        
        setName("bgpoint");
        setTypeId(2005);
    
    }
    
    //points 0-11 lie on the top row, the others on the bottom row
    final void setIndex(int index)
    {
       topPoint = (index<12)?true:false;
       parity = (index % 2);
       
       
       if(topPoint)
       {
            posY = 20;
       }
       else
       {
            posY = 160;
       }
       
     
       
        // The top row runs right to left from x 276. The bottom row adds to the current posX,
        // which the constructors set to 15, so call setIndex once per point. On the top row, index
        // 5 gives 276-110=166 and index 6 gives 276-19-132=125. On the bottom row, index 18 gives
        // 15+19+132=166 and index 23 gives 276, mirroring the top row.
        int pos = (index%12);
    
        if(topPoint)
        {
       
            posX = 276;
            if(pos>5)
            {
                posX-=19;//gap between the two halves of the row
            }
        
            posX -= pos * 22;
        }
        else
        {
          
          if(pos>5)
          {
            posX += 19;//gap between the two halves of the row
          }
          
          posX +=  pos * 22;
        
        }
    }
    
    final void addChecker(Checker checker)
    {
        addChecker(checker,true);
    }
    
    final void addChecker(Checker checker, boolean animate)
    {
        //check if the current checker at the point is same color
        if (checkers.size() == 1)
        {
             Checker c = board.getChecker(((Integer) checkers.firstElement()).intValue());
             if (checker.white != c.white) 
             {
                board.moveToBar(((Integer) checkers.firstElement()).intValue(), animate);
                checkers.removeFirst();
              
             }   
        }
        checkers.insertElementAt(new Integer(checker.getId()), 0);
    
        // Each earlier checker pushes the new one 16 pixels further along (the shift by 4
        // multiplies by 16). The third checker on a top point at posY 20 lands at 20+32=52; on a
        // bottom point at 160 it lands at 128.
        int y = posY;
        if (topPoint)
        {
            y += ((checkers.size() - 1) << 4);
        }
        else
        {
            y -= ((checkers.size() - 1) << 4);
        }
        
        checker.moveTo(posX,y,animate);
        
        
        
        // From the sixth checker on, 16-pixel spacing would run past the 81-pixel point, so the
        // whole stack is re-laid out.
        if(checkers.size() > 5)
        {
            stackCheckers(animate);
        }
    }
    
    
    
    
    /**
     * Spaces the stack to fit 81 pixels: step is 81 divided by the count, capped at 16. Six
     * checkers give step 13, at offsets 0, 13 … 65; four would give 20, capped to 16. The loop
     * starts at the last entry, the bottom checker at posY, and ends at index 0. The size check
     * keeps the division away from zero.
     */
    private void stackCheckers(boolean animate)
    {
        if (checkers.size() > 0)
        {
       
            int y = posY;
            int step = (81) / (checkers.size());
            
           
            
            if (step > 16)
            {
                step = 16;
            
            
            }
            
            
            
            for(int i=  checkers.size()-1; i>=0; i--)
            {   
                Checker checker = board.getChecker(((Integer) checkers.elementAt(i)).intValue());
                checker.moveTo(posX,y,animate);
                if (topPoint)
                {
                    y+= step;
                }
                else
                {
                    y-= step;
                }
                
            }
            
        }
    }
    final boolean isTopChecker(int id)
    {
        if(checkers.size()>0)
        {
            if(((Integer) checkers.firstElement()).intValue() == id)
            {
                return true;
            }
           
        }
        return false;
    }
    
    /**
     * Bounds are strict, so edge pixels fall outside. Top points cover x between posX and posX+22
     * and y between posY and posY+81. Bottom points cover y from posY-81 to posY+16, since their
     * stack grows upward from posY.
     */
    final boolean containsPoint(int x,int y)
    {
       
       
           
            if(topPoint)
            {
                
                if ((x > posX) && (y > posY) && (x < (posX + 22)) && (y < (posY + 81)))
                {
                    return true;
                }
            
            }
            else
            {
                
                if ((x > posX) && (y > (posY - 81)) && (x < (posX + 22))&& (y < (posY + 16)))
                {
                    return true;
                }

            }
        
        return false;
    }
    
    
    /**
     * True for an empty point, a top checker of the same colour, or exactly one checker of the
     * other colour; false for two or more opposing checkers. Only the top checker's colour is
     * read, so this relies on a point never holding both colours.
     */
    final boolean canAccept(Checker checker)
    {
        if (checkers.size() == 0) //empty point
        {
            return true;
        }
        
        Checker c = board.getChecker(((Integer) checkers.firstElement()).intValue());
        if (checker.white == c.white) //same color
        {
            return true;
        }
        
            if (checkers.size() == 1) //has only one checker which is different color
            {   
                Checker m = board.getChecker(((Integer) checkers.firstElement()).intValue());
                if (checker.white != m.white) 
                {
                    return true;
                }   
            }
           
        
        return false;
    }
    
    final  void removeTopChecker()
    {
        if (!checkers.isEmpty())
        {
            checkers.removeFirst();
            
            // Five or more remaining checkers are re-laid out without animation to close the gap.
            // Smaller stacks already sit at 16-pixel spacing, because 81/5 gives 16.
            if(checkers.size() > 4 )
                {
                    stackCheckers(false);
                }
        }
        else
        {
        
            checkers.removeAllElements();
        
        }
    }
        
    
    /**
     * Marks a 22 by 79 area for redraw. Bottom points start it at posY-63, so it ends at posY+16,
     * matching containsPoint's lower edge.
     */
    final void refresh()
    {
           //make top points draw down
            if(topPoint)
            {
                getCanvas().invalidate(posX, posY, 22, 79);
            }
            else
            {
                getCanvas().invalidate(posX, posY - 79 + 16, 22, 79);
            }
    }
               
               
     
    /**
     * Tests the same area that refresh invalidates.
     */
    public final boolean isDirty()
    {
        if (topPoint)
        {
            return getCanvas().isDirty(posX, posY, 22, 79);
        }
            
        return getCanvas().isDirty(posX, posY - 79 + 16, 22, 79);
    }

    
    /**
     * Draws only when the area is dirty. Parity is added to the image id on top points and
     * subtracted on bottom points, and bottom points draw from posY-65.
     */
    public final void drawHover()
    {
        if (isDirty())
        {
            if (topPoint)
            {
                getCanvas().drawImage(3613 +parity , posX, posY, 0, 0xFF);
            }
            else
            {
                getCanvas().drawImage(3616 - parity, posX, posY - 81 + 16, 0, 0xFF);
            }
            
            
         }   
    }        

    /**
     * Checkers are drawn from index 0 to the end of the list. Only when the area is dirty are the
     * highlight and selection images drawn over them; the top-point selection image passes 180
     * where other images pass 0xFF.
     */
    public final void draw()
    {
        
        if (checkers.size() > 0)
        {
            for(int i=  0; i<checkers.size(); i++)
            {   
                Checker checker = board.getChecker(((Integer) checkers.elementAt(i)).intValue());
                checker.draw();
            }
            
            
            
        }
        
       if (isDirty())
        {
            if (highlighted)
            {
                getCanvas().drawImage(3602, posX, posY, 0, 0xFF);
            }    
            if (selected)
            {
                if (topPoint)
                {
                    getCanvas().drawImage(3603, posX, posY, 0, 180);
                }
                else
                {
                    getCanvas().drawImage(3604, posX, posY - 79 + 16, 0, 0xFF);
                }
            }   
        }   
    }
    
    /**
     * Both setters call refresh, so the next draw sees the area dirty and paints the new state.
     */
    final void setSelected(boolean b)
    {
        selected = b;
        refresh();
    }

    final  void setHighlighted(boolean b)
    {
        highlighted = b;
        refresh();
    }

    /**
     * The count is narrowed to a byte.
     */
    public final byte getCheckerCount()
    {
        return (byte) checkers.size();
    }

    /**
     * Returns -1 for an empty point; any exception thrown by firstElement is treated the same way.
     */
    public final int getTopChecker()
    {
        int topId = -1;
        Integer topIdObj = null;
        try
        {
            topIdObj = (Integer) checkers.firstElement();
        }
        catch (Exception e)
        {
            topIdObj = null;
        }
        if (topIdObj != null)
        {
            topId = ((Integer) checkers.firstElement()).intValue();
        }
        return topId;
    }

    public final int getPosX()
    {
        return posX;
    }
    
    public final int getPosY()
    {
        return posY;
    }
    
    
    /**
     * One method both saves and restores through the sync calls. In mode 0 the list is cleared and
     * rebuilt from keys chk0 to chk(n-1) in saved order, so index 0 stays the top checker;
     * stackCheckers then places them without animation, using the posX and posY that setIndex
     * already set. In other modes each current id is passed under the same keys.
     */
    protected final ActionResult serialize(SaveReader reader)
    {
        int chk;

        topPoint = reader.syncBoolean("m_topPoint", topPoint, true);
        
        int num = reader.syncInt("numberOfCheckers", checkers.size(), 0);
        int chkId = 0;
        
        
        if (reader.getMode() == 0)
        {
            checkers.removeAllElements();
            for (int i = 0; i < num; i++ ) //get all the checker Ids
            {
                chkId = reader.syncInt("chk" + i, chkId, 0);
                checkers.addElement(new Integer(chkId));
            }
            //fix the point after restore
            stackCheckers(false);
        }
        else
        {
            for (int i = 0; i < num; i++ ) //store all the checker Ids
            {
                chk = ((Integer) checkers.elementAt(i)).intValue();
                chkId = reader.syncInt("chk" + i, chk, 0);
            }
        }
        return ActionResult.OK;
    }
}
