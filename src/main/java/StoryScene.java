/*
 * Pages through a 96 by 65 picture show, where each pageData row describes one page and may point
 * at a text block in pageText. Keys move the current page forward or back with wraparound, then
 * repaint at once; a key that GameCanvas flags as left or right ends the app. Painting draws every
 * page from firstPage through currentPage in order, so stepping back can layer several rows.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StoryScene extends Scene
{
    /**
     * Indices into pageData; being static, they are shared by all instances and reset to 0 by each
     * constructor.
     */
    protected static byte currentPage;
    protected static byte firstPage;
    
    protected static int action = 0;
    
    /**
     * Columns as drawPage reads them: 0 equal to 0 clears the background, 1 is an image number
     * loaded as /N.png unless negative, 2 and 3 its top-left corner, 4 a pageText index or
     * negative for none, 5 the text x, 6 the first text y, 7 the alignment or style.
     */
    protected static final byte[][] pageData = 
    {
        {0, 90, 0, 0, -1, 0, 0, 4},
        {0, 91, 18, 0, -1, 0, 0, 4},    
        {0, 1, 0, 0, -1, 0, 0, 4},    
        {0, 2, 0, 0, -1, 0, 0, 4},    
        {0, 3, 0, 0, -1, 0, 0, 4},    
        {0, 4, 0, 0, -1, 0, 0, 4},    
        {0, 5, 0, 0, -1, 0, 0, 4},
        {0, 6, 9, 0, -1, 0, 0, 4},      
        {0, 7, 0, 0, -1, 0, 0, 4}, 
        {0, 8, 10, 0, -1, 0, 0, 4}, 
        {0, 9, 0, 0, -1, 0, 0, 4}, 
        {0, 10, 9, 0, -1, 0, 0, 4}, 
        {0, 11, 0, 1, -1, 0, 0, 4}, 
        {0, 12, 0, 2, -1, 0, 0, 4},
        {0, 13, 0, 0, -1, 0, 0, 4}, 
        {0, 14, 0, 0, -1, 0, 0, 4}, 
        {0, 94, 4, 6, -1, 0, 0, 4},
        {0, 99, 0, 0, -1, 0, 0, 4}
    };
    
    /**
     * Entries starting with < or > only switch to the small or medium font and are not drawn.
     */
    protected static final String[][] pageText = 
    {
        {"<", "дальше:", " <стрелка вниз> ", "назад:", " <стрелка вверх> ", "выход:", " <любой софт-", " баттон> "},
        {"<", "Мобильный", "Комикс No.1", ">", "\"Чак и Золотая", "Лихорадка\"", "<", "Автор:", "Иван Петров"}, 
        {"<", "Место для", "рекламной или", "другой инфор-", "мации в начале", "комикса."},
        {"<", "(с)", ">", "IvanP", "<", "(Ivan Petrov)", "ivan-petrov@", "mail.example"}, 
        {"<", "Место для", "рекламной или", "другой инфор-", "мации в конце", "комикса."},
        {"<", "Чак решил под-", "заработать,", "развозя и прода-", "вая золотоиска-", "телям горячие", "куры-гриль..."},
        {"<", "Набив багажник", "своего снегохода", "горячей куряти-", "ной, он облачил-", "ся в забавный", "костюм цыпленка и", "отправился в путь"}
    };
    
    public StoryScene()
    {
        firstPage = 0;
        currentPage = 0;
    }
    
    protected void paintScene(final Graphics g)
    {
        g.setClip(0, 0, 96, 65);
        for (int p = firstPage; p <= currentPage; ++p)
        {
            drawPage(g, p); 
        }     
    }
    
    protected void drawPage(final Graphics g, final int p)
    {
        if (pageData[p][0] == 0)
        {
            // Black fill when column 7 is 4 and the page has no text, white otherwise.
            g.setColor(pageData[p][7] == 4 && pageData[p][4] < 0 ? 0 : 0xFFFFFF);
            g.fillRect(0, 0, 96, 65);  
        }
        if (pageData[p][1] > -1)
        {
            Image img = GameCanvas.loadImage("/" + pageData[p][1] + ".png");
            g.drawImage(img, pageData[p][2], pageData[p][3], Graphics.TOP | Graphics.LEFT);
            // Style 3 frames the image; drawRect spans width+1 pixels, so for an image W wide the
            // black outline covers x-1 to x+W and the white one x-2 to x+W+1.
            if (pageData[p][7] == 3)
            {
                g.setColor(0);
                g.drawRect(pageData[p][2] - 1, pageData[p][3] - 1, img.getWidth() + 1, img.getHeight() + 1);
                g.setColor(0xFFFFFF);
                g.drawRect(pageData[p][2] - 2, pageData[p][3] - 2, img.getWidth() + 3, img.getHeight() + 3);
            }
            img = null;
        }
        if (pageData[p][4] > -1)
        {
            g.setColor(0);
            g.setFont(GameCanvas.mediumFont);
            short h = GameCanvas.mediumFontHeight;
            int align = Graphics.TOP | Graphics.HCENTER;
            // Style 0 aligns text left and 1 right of column 5's x; any other value centres it
            // there.
            switch (pageData[p][7])
            {
                case 0:
                    align = Graphics.TOP | Graphics.LEFT;
                    break;
                    
                case 1:
                    align = Graphics.TOP | Graphics.RIGHT;
                    break;
            }
            int py = pageData[p][6]; 
            for (int i = 0; i < pageText[pageData[p][4]].length; ++i)
            {
                // Example: in text block 0 the leading < picks the small font, so the next line is
                // drawn at column 6's y, which then grows by the small font height.
                switch (pageText[pageData[p][4]][i].charAt(0))
                {
                    case '<':
                        h = GameCanvas.smallFontHeight;
                        g.setFont(GameCanvas.smallFont);
                        break;
                        
                    case '>':
                        h = GameCanvas.mediumFontHeight;
                        g.setFont(GameCanvas.mediumFont);
                        break;
                        
                    default:
                        g.drawString(pageText[pageData[p][4]][i], pageData[p][5], py, align);
                        py += h;       
                }
            }
        }
    }
    
    protected void handleKey(final int key, boolean left, boolean right)
    {
        if (left || right)
        {
            App.getInstance().destroyApp(true);
            return;
        }
        
        // The game action is read first, then number keys override it: 2 and 4 mean UP, and 5, 6
        // and 8 mean DOWN.
        action = App.canvas.getGameAction(key);
        switch (key)
        {
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM4:
                action = Canvas.UP;
                break;
                
            case Canvas.KEY_NUM5:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM8:
                action = Canvas.DOWN;
        }
        switch (action)
        {
            case Canvas.UP:
            case Canvas.LEFT:
            {
                --currentPage;
                if (currentPage < 0)
                {
                    // Wraps from page 0 to the last row, index 17 of the 18.
                    currentPage = (byte)(pageData.length - 1);
                }
                firstPage = currentPage;
                // Walks back to the nearest page whose column 0 is 0, or to page 0, so that page's
                // background and every page after it up to currentPage are painted together.
                while (pageData[firstPage][0] != 0 && firstPage > 0)
                {
                    --firstPage;
                }
                break;
            }
            
            case Canvas.RIGHT:
            case Canvas.DOWN:
            case Canvas.FIRE:
            {
                ++currentPage;
                if (currentPage >= pageData.length)
                {
                    currentPage = 0;
                }
                firstPage = currentPage;
                break;
            }
            
            // Any other key leaves the page unchanged and skips the repaint.
            default:
            {
                action = 0;
                return;
            }
        }
        action = 0;
        this.requestRepaint();
        this.flushRepaints();
    }
}
