/*
 * Sets pixels of a raw frame held in a byte array to draw text, leaving unset bits untouched.
 * yuv420DrawText plots two 16x16 bitmaps taken from a caller's int array, 18 columns apart,
 * writing 0xff into single bytes. yuv420DrawChar and yuv420DrawString read each glyph's width, row
 * count and bitmap offset from CharSet.TimeNewRoman and write each set bit as the byte pair 0x55,
 * 0xff. The string version advances by the glyph width plus one column. All three return at once
 * on a null buffer.
 */
package com.util;

public class YuvDraw {
	public final static int[] table =
	{
	    0x0008,0x0020,0x0006,0x0060,0x0002,0x0088,0x007f,0x00fc, 
	    0x0001,0x0000,0x003f,0x00f8,0x0001,0x0000,0x00ff,0x00fe, 
	    0x0001,0x0000,0x0001,0x0008,0x007f,0x00fc,0x0001,0x0000, 
	    0x0002,0x0080,0x0004,0x0060,0x0018,0x001e,0x00e0,0x0004, 
	    0x0002,0x0000,0x0001,0x0000,0x007f,0x00fe,0x0040,0x0002, 
	    0x0082,0x0004,0x0002,0x0000,0x0002,0x0004,0x00ff,0x00fe, 
	    0x0004,0x0020,0x0008,0x0020,0x0018,0x0020,0x0006,0x0040, 
	    0x0001,0x0080,0x0002,0x0040,0x000c,0x0030,0x0030,0x0010	
	}; 
	public static void yuv420DrawText(byte[] yuv, int[] buf, int x, int y, int text_color, int width, int height)
	{
        int i, j, k, x1, y1, data, mask;
		if(yuv == null)
			return;
		switch(text_color)
		{
			default:
		    for(j=0;j<2;j++)
		    {
		        y1 = y;
		        for(i=0;i<16; i++, y1++)
		        {
		        	if(y1 >= (height-1))
		        		break;
		        	
		            // Each row combines two ints into 16 bits; block j uses entries 32*j onward,
		            // so j=1, i=0 reads buf[32] and buf[33].
		            data = (buf[2*i+0+32*j] + (buf[2*i+1+32*j]<<8));
		            // The mask runs 0x80 down to 0x01, then wraps to 0x8000 down to 0x100. Columns
		            // 0-7 therefore test the low int's bits and columns 8-15 test the high int's
		            // bits.
		            mask = 0x80;
		            x1 = x+18*j;
		            for(k=0;k<16;k++,x1++)
		            {
		            	if(x1 >= (width-1))
		            		break;
		            	
		                if ((data & mask) != 0)
		                {
		                    yuv[y1*width+x1] = (byte) 0xff;
		                }
		                mask = mask >> 1;
		                if(mask == 0)
		                	mask = 0x8000;
		            }
		        }
		    }
		}
	}

	public static void yuv420DrawChar(byte[] yuv, char ascii, int x, int y, int text_color, int width, int height)
	{
	    int		i,mm;
	    char 	cx,cy,bx=0;
	    int     offset;
	    int    x_byte,rem;
	    
		if(yuv == null)
			return;
		
		// Index 7 holds the row count shared by all glyphs. Each character's record is 4 entries
		// starting at (ascii-0x20)*4+9: the width, then the low and high bytes of its bitmap
		// offset.
		cy = CharSet.TimeNewRoman[7];
		cx = CharSet.TimeNewRoman[(char) (ascii-0x20)*4+9];
	    offset = CharSet.TimeNewRoman[(char) (ascii-0x20)*4+10] + CharSet.TimeNewRoman[(char) (ascii-0x20)*4+11]*256;        

	    // This is the bytes per bitmap row, rounded up: a width of 10 gives 2.
	    x_byte = (cx-1)/8+1;

	    // If the character has excess of the boundary,then return
	    if(width -x < cx || height-y < cy)
	    	return;

	    // each pixel is written as two bytes
	    for(i=0;i<cy;i++)
	    {
	    	// This loop draws every full byte except the last one in the row, and leaves rem at
	    	// x_byte-1.
	    	for(rem=0;rem<x_byte-1;rem++)
	    	{
	    		for(mm=0;mm<8;mm++)
	    		{
	    			if((CharSet.TimeNewRoman[i*x_byte+offset+rem]&(0x80>>mm)) != 0)
				    {
				    	yuv[((y+i)*width+x+bx)*2]= 0x55;
				    	yuv[((y+i)*width+x+bx)*2+1] = (byte) 0xff;
				    }
				    bx++;
	    		}
	    	}
	    	
	    	// This draws the last byte's remaining bits: width 10 with rem 1 draws 10-8 = 2
	    	// pixels.
	    	for(mm=0;mm<(cx-rem*8);mm++)
	    	{
	    		if((CharSet.TimeNewRoman[i*x_byte+offset+rem]&(0x80>>mm)) != 0)
	    		{
	    			yuv[((y+i)*width+x+bx)*2]= 0x55;
				    yuv[((y+i)*width+x+bx)*2+1] = (byte) 0xff;
	    		}
	    		bx++;
	    	}
	    	
	    	// bx is the column within the glyph, reset for each row.
	    	bx = 0;
	    }
	}

	public static void yuv420DrawString(byte[] yuv, String str_info, int x, int y, int text_color, int width, int height)
	{
	    int		i,mm;
	    int		n;
	    int		xx;
	    char 	cx,cy,bx=0;
	    int     offset;
	    int 	x_byte,rem;
	    char    ascii;
	    
		if(yuv == null)
			return;

	    char[] pStr = str_info.toCharArray();
	        
	    n = 0;              //Indicate how many characters has been printed.
	    xx = 0;

	    for(n=0;n<pStr.length;n++)
	    {
	    	// This is the glyph index; each record is read as in yuv420DrawChar.
	    	ascii = (char) (pStr[n] - 0x20);
	    	
			cy = CharSet.TimeNewRoman[7];
			cx = CharSet.TimeNewRoman[(ascii)*4+9];
		    offset = CharSet.TimeNewRoman[(ascii)*4+10] + CharSet.TimeNewRoman[(ascii)*4+11]*256;      

		    x_byte = (cx-1)/8+1;

		    // If the character has excess of the boundary,then return
		    if(width -x -xx < cx || height-y < cy)
		    	return;

		    // each pixel is written as two bytes
		    for(i=0;i<cy;i++)
		    {
		    	for(rem=0;rem<x_byte-1;rem++)
		    	{
					for(mm=0;mm<8;mm++)
					{
						if((CharSet.TimeNewRoman[offset+i*x_byte+rem]&(0x80>>mm)) != 0)
						{
						    yuv[((y+i)*width+x+xx+bx)*2]= 0x55;
						    yuv[((y+i)*width+x+xx+bx)*2+1] = (byte) 0xff;
						}
						bx++;
					}
		    	}

				for(mm=0;mm<(cx-rem*8);mm++)
				{
					if((CharSet.TimeNewRoman[offset+i*x_byte+rem]&(0x80>>mm)) != 0)
					{
						yuv[((y+i)*width+x+xx+bx)*2]= 0x55;
						yuv[((y+i)*width+x+xx+bx)*2+1] = (byte) 0xff;
					}
					bx++;
				}
				
				bx = 0;
		    }
		    
		    // xx accumulates the widths of drawn characters: widths 7 and 9 put the third
		    // character at x+7+1+9+1 = x+18.
		    xx = xx + cx;
		    
			bx = 0;		    
			xx++;						// one column gap between characters
	    }
	}
}
