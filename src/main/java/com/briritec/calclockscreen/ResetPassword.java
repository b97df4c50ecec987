/*
 * Screen that checks the current passcode before a new one can be chosen, using a calculator
 * keypad as input. Digit and dot keys append to the read-only pinField. Operator keys append their
 * symbol padded with spaces, and delete and clear edit that text. On unlock, the raw text is
 * compared with the stored passcode while the field is replaced by the left-to-right result from
 * evaluate, so the screen acts like a calculator either way. A match closes this screen and opens
 * CalcPassword with the Resetpassword extra; a miss shows an error that a Timer reverts after 1.5
 * s.
 */
package com.briritec.calclockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPassword extends Activity {

	/**
	 * Running value of the last evaluate call; it is static, so every caller shares it and each
	 * evaluation overwrites it.
	 */
	public static double result = 0.0;
	/**
	 * Both static fields are refreshed from preferences in loadPreferences; wallpaperId defaults
	 * to 0 and imagePath to null.
	 */
	public static int wallpaperId;
	public static String imagePath;
	
	EditText pinField;
	Button unlockButton;
	SharedPreferences prefs;
	/**
	 * Text as typed, captured before evaluate overwrites the field.
	 */
	String currentInput;
	LinearLayout rootLayout;
	TextView guideText;
	String storedPassword;
	Boolean galleryEnabled;
	AdView adView;
	AdRequest adRequest;
	
	Button button1,button2,button3,button4,button5,button6,button7,button8,button9,button0,
	plusButton,minusButton,multiplyButton,divideButton,dotButton,clearButton,deleteButton;
	
	 /**
	  * Evaluates tokens strictly left to right with no operator precedence: even indexes hold
	  * numbers and odd indexes hold operators. For {"2","+","3","X","4"} it computes 2+3=5, then
	  * 5*4=20, and returns "20.0". A parse or index failure, such as an empty first token or a
	  * trailing operator with no right operand, returns "Error, Try Again". Division by zero
	  * throws nothing and yields Infinity or NaN as text.
	  */
	 public static String evaluate(String infix[]){
	        String res = "Error, Try Again";
	        try{
	            
	            result = Double.parseDouble(infix[0]);
	            // Steps two tokens at a time; with an odd count such as 5, i takes 0 and 2, so i +
	            // 2 reaches at most 4. With {"2","+"} it reads index 2 and lands in the error
	            // text.
	            for(int i = 0; i < infix.length - 1;i = i + 2){
	                // An operator matching none of the four checks is skipped along with its
	                // operand; "X" matches in either case.
	                if(infix[i + 1].equalsIgnoreCase("/")){
	                    result = result / Double.parseDouble(infix[i + 2]);
	                }
	                
	                if(infix[i + 1].equalsIgnoreCase("X")){
	                    result = result * Double.parseDouble(infix[i + 2]);
	                }
	                
	                if(infix[i + 1].equalsIgnoreCase("+")){
	                    result = result + Double.parseDouble(infix[i + 2]);
	                }
	                
	                if(infix[i + 1].equalsIgnoreCase("-")){
	                    result = result - Double.parseDouble(infix[i + 2]);
	                }
	            }
	           res = result + "";
	        }catch(Exception e){
	        }
	        return res;
	    }
	 
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
	 
	 
	 /**
	  * Reloads the preference-backed fields; it runs from onCreate and again on every onResume, so
	  * values saved by other screens show up when returning here.
	  */
	 private void loadPreferences(){
		 rootLayout = findViewById(R.id.activityRoot);
		 prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		 galleryEnabled = prefs.getBoolean("gallery", false);
		 imagePath = prefs.getString("myimgpath", null);
		 wallpaperId = prefs.getInt("wallpaper",0);
	 }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.resetpassword);
		
		// Builds the banner in code, appends it to the rootViewGroup layout and loads it with a
		// request that marks the emulator and the listed devices as test devices.
		adView=new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.ad_unit_idb));
		adView.setAdSize(AdSize.BANNER);
		adView.setAdListener(new AdStatusListener(this));

		LinearLayout linearLayout = findViewById(R.id.rootViewGroup);
				RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.addView(adView,layoutParams);
		adRequest=new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("DD2764E50A59372DC0F28D911EB3DBB3").addTestDevice("FA42E78ABD1BA5E31C9587669D3A53BD").addTestDevice("658B2BCC8AA6695D69B0B0FA5B6274B5").addTestDevice("4F909B2C4302C1BA0C7C1113CC4A10B1").addTestDevice("5F356C20831E16E7352790563FD92771").build();
		adView.loadAd(adRequest);
		loadPreferences();
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		//UI Views
		this.pinField = this.findViewById(R.id.pin);
		this.unlockButton = this.findViewById(R.id.unlockop);
		// the field is filled only through the on-screen keys
		pinField.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/digital7.ttf");
		pinField.setTypeface(typeface);
		this.guideText = this.findViewById(R.id.textguide);
		guideText.setText("Enter Old Password");
		deleteButton = this.findViewById(R.id.del);
		this.button1 = this.findViewById(R.id.b1);
		this.button2 = this.findViewById(R.id.b2);
		this.button3 = this.findViewById(R.id.b3);
		this.button4 = this.findViewById(R.id.b4);
		this.button5 = this.findViewById(R.id.b5);
		this.button6 = this.findViewById(R.id.b6);
		this.button7 = this.findViewById(R.id.b7);
		this.button8 = this.findViewById(R.id.b8);
		this.button9 = this.findViewById(R.id.b9);
		this.button0 = this.findViewById(R.id.b0);
		this.divideButton = this.findViewById(R.id.divide);
		this.multiplyButton = this.findViewById(R.id.mul);
		this.plusButton = this.findViewById(R.id.plus);
		this.minusButton = this.findViewById(R.id.minus);
		this.dotButton = this.findViewById(R.id.dot);
		this.clearButton = this.findViewById(R.id.clear);
		
		
		// Clears everything, including an error text or result left by evaluate.
		this.clearButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinField.setText("");
				
			}
		});
		
		// Each digit key appends its own label to the field; the same pattern repeats for keys 2
		// through 0.
		this.button1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinField.setText(pinField.getText() + button1.getText().toString());
				
			}
		});
		
		this.button2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinField.setText(pinField.getText() + button2.getText().toString());
				
			}
		});
		
		this.button3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinField.setText(pinField.getText() + button3.getText().toString());
				
			}
		});
		
		this.button4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinField.setText(pinField.getText() + button4.getText().toString());
				
			}
		});
		
		this.button5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinField.setText(pinField.getText() + button5.getText().toString());
				
			}
		});
		
		this.button6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinField.setText(pinField.getText() + button6.getText().toString());
				
			}
		});
		
		this.button7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinField.setText(pinField.getText() + button7.getText().toString());
				
			}
		});
		
		this.button8.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinField.setText(pinField.getText() + button8.getText().toString());
				
			}
		});
		
		this.button9.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinField.setText(pinField.getText() + button9.getText().toString());
				
			}
		});
		
		this.button0	.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinField.setText(pinField.getText() + button0.getText().toString());
				
			}
		});
		
		this.deleteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes one character, except right after an operator. Operator keys append " op
				// ", so a trailing space removes the space and the symbol before it, for example
				// "12 + " becomes "12 ". An error text or Infinity in the field is cleared in one
				// press instead.
				String str = pinField.getText().toString();
				if(str.length() > 0 && str != null){
					System.out.println("Last Character: " + str.substring(str.length() - 1));
					if(str.substring(str.length() - 1).equals(" ")){
						System.out.println("Invalid String came " + str.substring(str.length() - 1));
						// Math.max keeps the end index at 0 when the text is a single space.
						String str1 = str.substring(0, Math.max(0, str.length() - 2));
						pinField.setText(str1);
					}else{
						if(str.equalsIgnoreCase("Error, Try Again") || str.equalsIgnoreCase("Infinity")){
							System.out.println("Error, Try Again String came " + str.substring(str.length() - 1));
							pinField.setText("");
						}else{
							System.out.println("Valid String came " + str.substring(str.length() - 1));
							String str1 = str.substring(0, str.length() - 1);
							pinField.setText(str1);
						}
						
					}
						
				}
				
			}
		});
		
		this.divideButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = pinField.getText().toString();
				// Operators are padded with spaces so the unlock handler can split the text on
				// single spaces into number and operator tokens. Two operators in a row leave an
				// empty token between them, which makes evaluate return its error text.
				pinField.setText(str +" "+ divideButton.getText().toString()+" ");
				
			}
		});
		
		
		this.multiplyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = pinField.getText().toString();
				pinField.setText(str + " "+ multiplyButton.getText().toString()+" ");
				
			}
		});
		
		this.minusButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = pinField.getText().toString();
				pinField.setText(str +" "+ minusButton.getText().toString()+" ");
				
			}
		});
		
		this.plusButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = pinField.getText().toString();
				pinField.setText(str +" "+ plusButton.getText().toString()+" ");
				
			}
		});
		
		this.dotButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = pinField.getText().toString();
				// The dot belongs to the current number, so it is appended without spaces.
				pinField.setText(str + dotButton.getText().toString());
				
			}
		});
		
		
		this.unlockButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		
				
				// The raw text is captured before evaluate replaces the field, so the check uses
				// exactly what was typed: typing 1234 compares "1234" while the field then shows
				// "1234.0".
				currentInput = pinField.getText().toString();
				String infix[] = pinField.getText().toString().split(" ");
				pinField.setText(ResetPassword.evaluate(infix));
				
				//compare the user inputed pin with the stored pin
				storedPassword = prefs.getString("validatiion", "robin");
				if (storedPassword.equals(currentInput)) {
					
					//Open the screen for choosing a new password
					finish();
					// finish() only schedules the close, so startActivity still runs from this
					// instance and passes Resetpassword=true to CalcPassword.
					startActivity(new Intent(ResetPassword.this,CalcPassword.class).putExtra("Resetpassword",true));
				
				}
				
				else
				{
					// Shows the error for 1.5 s and then restores the prompt. Every wrong attempt
					// schedules its own Timer, which ends once it has run.
					guideText.setText("PassCode incorrect,try again");
					final Timer timer = new Timer();
					TimerTask timerTask = new TimerTask() {
						  @Override
						  public void run() {
						      timer.cancel();
						      // change the text back on the UI thread
						      guideText.post(new Runnable() {
						          @Override
						          public void run() {
						        	  guideText.setText("Enter Old Password");
						          }
						      });
						  }
						};

						timer.schedule(timerTask, 1500);

				}
				
			}
		});
	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.loadPreferences();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
